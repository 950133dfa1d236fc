/*
 * Hot search keyword with a name, an ad link and a material name.
 */
package com.ixratia.app.entity;

public class KeywordHot {

    public String adUrl;
    public String materielName;
    public String name;
}
