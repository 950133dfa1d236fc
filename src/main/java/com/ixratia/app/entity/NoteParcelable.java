/*
 * Note fields bundled as a Parcelable so they can be passed between pages. writeToParcel writes
 * eight strings, and the Parcel constructor reads them back in the same order. Adding or
 * reordering a field means changing both places in the same way, or values land in the wrong
 * fields.
 */
package com.ixratia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在分享、编辑笔记的页面之间传递的笔记
 */
public class NoteParcelable implements Parcelable {

    public String noteId;
    public String articleId;
    public String crossedContent;
    public String noteContent;
    public String columnName;
    public String goodsUrl;
    public String userName;
    public String avatarUrl;

    public NoteParcelable() {
    }

    protected NoteParcelable(Parcel in) {
        noteId = in.readString();
        articleId = in.readString();
        crossedContent = in.readString();
        noteContent = in.readString();
        columnName = in.readString();
        goodsUrl = in.readString();
        userName = in.readString();
        avatarUrl = in.readString();
    }

    /**
     * CREATOR rebuilds a note through the Parcel constructor; newArray only allocates an empty
     * array.
     */
    public static final Creator<NoteParcelable> CREATOR = new Creator<NoteParcelable>() {
        @Override
        public NoteParcelable createFromParcel(Parcel in) {
            return new NoteParcelable(in);
        }

        @Override
        public NoteParcelable[] newArray(int size) {
            return new NoteParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(noteId);
        dest.writeString(articleId);
        dest.writeString(crossedContent);
        dest.writeString(noteContent);
        dest.writeString(columnName);
        dest.writeString(goodsUrl);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
    }
}
