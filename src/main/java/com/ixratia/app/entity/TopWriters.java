/*
 * Writer record persisted in the TopWriters table with a unique id, carrying a role, a list of
 * posts, a tags string and a position.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

import java.util.List;

@Table("TopWriters")
public class TopWriters extends BaseOrm {
    @Unique
    public int id;
    public String name;
    public String avatar_url;
    public String introduction;
    public Role role;
    public List<Post> posts;
    public String slug;
    public String tags;
    public int position;//排序

}
