/*
 * Column detail with a name, intro, cover, follow state and fan count; the string getters return
 * an empty string for null.
 */
package com.ixratia.app.entity.column;

import com.ixratia.app.module.common.CommonActions;

public class ColumnDetail {
    private String id = "";
    private String name = "";
    private String introduction = "";
    private String cover = "";
    private boolean follow_status;
    private int fan;

    public String getCover() {
        return cover == null ? "" : cover;
    }

    /**
     * The fan count is returned as text; for example, 120 gives "120".
     */
    public String getFollowCount() {
        return String.valueOf(fan);
    }

    public String getId() {
        return id == null ? "" : id;
    }

    /**
     * A non-null intro is run through CommonActions.filterSpecial before it is returned, and a
     * null intro gives an empty string.
     */
    public String getIntro() {
        return introduction == null ? "" : CommonActions.filterSpecial(introduction);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isFollow() {
        return follow_status;
    }
}
