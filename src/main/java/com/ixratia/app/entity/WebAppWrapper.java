/*
 * Groups web app entries by content kind, together with a date string.
 */
package com.ixratia.app.entity;

import com.google.gson.annotations.SerializedName;

public class WebAppWrapper {

    public WebApp article;
    public String date;
    public WebApp vote;
    public WebApp topic;
    public WebApp project;
    /**
     * The JSON key class is a Java keyword, so it is mapped onto the field column.
     */
    @SerializedName("class")
    public WebApp column;
    public WebApp monographic;
}
