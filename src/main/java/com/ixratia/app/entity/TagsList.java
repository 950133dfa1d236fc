/*
 * Same paging counters as TagHotList, but the page holds Tag items instead of Tags records.
 */
package com.ixratia.app.entity;

import java.util.List;

public class TagsList {

    public int before;
    public int current;
    public int first;
    public int last;
    public int limit;
    public int next;
    public int total_items;
    public int total_pages;

    public List<Tag> items;
}
