/*
 * Search history entry stored in the LiteOrm table HisWords, on top of BaseOrm, holding a keyword
 * marked unique and a long time value.
 */
package com.ixratia.app.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

/**
 * 搜索历史
 */
@Table("HisWords")
public class HisWords extends BaseOrm {

    /**
     * Marked unique, so the table keeps at most one row per search term.
     */
    @Unique
    public String keyword;

    public long time;

    public HisWords() {
    }

    public HisWords(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

}
