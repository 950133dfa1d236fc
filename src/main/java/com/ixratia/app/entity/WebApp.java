/*
 * Describes one web app entry by its url, version, name and file.
 */
package com.ixratia.app.entity;

public class WebApp {

    public String url;
    public String version;
    public String name;
    public String file;
}
