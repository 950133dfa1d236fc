/*
 * Feed subscription entry stored in the LiteOrm table Feed and passed between Android components
 * as a Parcelable. The whereFrom column groups rows by origin (FROM_DEFAULT or FROM_INDUSTRY). The
 * static delete and queryListDepart methods remove or load such a group through DatabaseManager.
 * whereFromId is the caller-assigned primary key and the only field equals and hashCode use. Two
 * feeds with the same whereFromId therefore count as equal, whatever their names.
 */
package com.ixratia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixratia.data.db.DatabaseManager;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

/**
 * 投资 动态订阅
 */

@Table("Feed")
public class Feed implements Parcelable {

    public static final String FROM_DEFAULT = "defaultC";
    public static final String FROM_INDUSTRY = "industryC";

    @Column("id")
    public String id;

    @Column("api")
    public String api;

    @Column("name")
    public String name = "";

    /**
     * published_at and mark are skipped by the ORM and also not written to the parcel, so neither
     * survives storage or parceling.
     */
    @Ignore
    public String published_at;

    @Ignore
    public String mark;

    /**
     * showNew and showHot are stored in the table but not parcelled; a Feed rebuilt from a Parcel
     * has both false.
     */
    @Column("showNew")
    public boolean showNew;

    @Column("showHot")
    public boolean showHot;

    @Column("key")
    public String key = "";

    @Column("selected")
    public boolean selected;

    /**
     * BY_MYSELF means the ORM does not generate this key, so the caller must assign it before
     * saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String whereFromId;

    @Column("whereFrom")
    public String whereFrom;

    /**
     * Marker annotation with no members, used to tag whereFrom parameters; it checks nothing by
     * itself.
     */
    public @interface FeedFromWhere {
    }

    public Feed() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, api, name, key, whereFrom, whereFromId,
     * then selected as a byte. Changing one side without the other shifts every later field.
     */
    protected Feed(Parcel in) {
        id = in.readString();
        api = in.readString();
        name = in.readString();
        key = in.readString();
        whereFrom = in.readString();
        whereFromId = in.readString();
        // Any nonzero byte means selected; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    /**
     * Asks DatabaseManager to delete Feed rows whose whereFrom column matches the value, e.g.
     * delete(FROM_INDUSTRY) for the industry group.
     */
    public static void delete(String whereFrom) {
        DatabaseManager.INSTANCE.deleteWhere(Feed.class, "whereFrom", whereFrom);
    }

    /**
     * Loads Feed rows whose whereFrom column matches the given origin, through DatabaseManager's
     * where-query.
     */
    public static List<Feed> queryListDepart(@FeedFromWhere String whereFrom) {
        return DatabaseManager.INSTANCE.getQueryByWhere(Feed.class, "whereFrom", whereFrom);
    }

    /**
     * Leaves whereFromId null, so feeds built this way compare equal to one another until a key is
     * assigned.
     */
    public Feed(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Feed feed = (Feed) o;

        return whereFromId != null ? whereFromId.equals(feed.whereFromId) : feed.whereFromId == null;
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null key, in line with equals treating two null keys as equal.
        return whereFromId != null ? whereFromId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(api);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(whereFrom);
        dest.writeString(whereFromId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
