/*
 * Groups the discover-page lists of DataFoundItem. discover_top_model is filled from the JSON key
 * discover_top_new through Gson's SerializedName.
 */
package com.ixratia.app.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发现 实体类
 */
public class DataFound {

    public List<DataFoundItem> laokr;

    @SerializedName("discover_top_new")
    public List<DataFoundItem> discover_top_model;

    public List<DataFoundItem> chosen_monographic;
    public List<DataFoundItem> activity_centre;

}
