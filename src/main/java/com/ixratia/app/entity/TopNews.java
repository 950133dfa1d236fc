/*
 * News record persisted in the TopNews table with a unique id, bundling counters, the author user,
 * a column and an integer position.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

@Table("TopNews")
public class TopNews extends BaseOrm {
    public boolean isLastOne;
    @Unique
    public int id;
    public String title;
    public String summary;
    public String cover;
    public String extraction_tags;
    public Counter counters;
    public User user;
    public Column column;
    public int position;
}
