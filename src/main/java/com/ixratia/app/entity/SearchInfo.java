/*
 * Search row. The article fields come from the server, and the item_ fields describe header rows
 * for combined search, with item_type and index_number telling the rows apart.
 */
package com.ixratia.app.entity;

/**
 * 搜索结果的一项：文章，或者（综合搜索里）标签、专栏、作者和结果数的头部
 */
public class SearchInfo {

    public String id;
    public String title;
    public String cover;
    public String published_at;
    public Column column;

    // 综合搜索的各类头部，本地填写
    public int item_type;
    public int index_number;
    public int item_totle_count;
    public String item_tags_name;
    public boolean item_tags_fav;
    public boolean item_tags_can_click;
    public String item_column_name;
    public String item_column_brief;
    public String item_author_avatar_url;
    public String item_author_name;
    public String item_author_introduction;
    public String item_author_description;
}
