/*
 * Sub-tag under an industry tag, holding only its name.
 */
package com.ixratia.app.entity;

public class NewsProjectSubTag {

    public String name;
}
