/*
 * Wraps a list of Tag objects under a single field named tag.
 */
package com.ixratia.app.entity;

import java.util.List;

public class TagList {
    //解析标签列表
    public List<Tag> tag;
}
