/*
 * Tag record stored in the Tags table through LiteOrm annotations, with a level, favorite flag,
 * text fields and a loading flag.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

/**
 * 标签实体
 *
 */
@Table("Tags")
public class Tags extends BaseOrm {

    public boolean is_loading;
    /**
     * The unique constraint lets the table hold at most one row per tag id.
     */
    @Unique
    public int id;
    public int level;
    public boolean is_favorite;
    public String name;
    public String cover;
    public String description;
    public String slug;
    
}
