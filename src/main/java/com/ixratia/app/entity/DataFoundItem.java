/*
 * One discover entry with title, link, order, cover, target entity and introduction, plus a follow
 * flag and a private type used to tell audio apart.
 */
package com.ixratia.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 发现 实体类
 */
public class DataFoundItem {

    public String id;

    /**
     * Gson accepts either a title key or a name key for this field.
     */
    @SerializedName(alternate = {"name"}, value = "title")
    public String title;

    public String url;

    public int order;

    public String cover;

    public String entity_type;
    public String entity_id;

    public String introduction;

    //表示是否关注
    public boolean isFollow;

    private String type;

    /**
     * 是否是音频
     */
    public boolean isAudio() {
        // Calling equals on the constant keeps a null type from throwing; null simply gives false.
        return "audio".equals(type);
    }

    @Override
    public String toString() {
        // Returns the id, which may be null, so list displays show ids rather than titles.
        return id;
    }
}
