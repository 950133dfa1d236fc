/*
 * Industry tag with a name and a cover. getSubTags returns a fresh empty list when sub_tags is
 * missing, so it never returns null, and adding to that empty list does not change the tag.
 */
package com.ixratia.app.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创投项目的行业标签，带子标签
 */
public class NewsProjectTag {

    private String name;
    private String cover;
    private List<NewsProjectSubTag> sub_tags;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public List<NewsProjectSubTag> getSubTags() {
        return sub_tags == null ? new ArrayList<>() : sub_tags;
    }
}
