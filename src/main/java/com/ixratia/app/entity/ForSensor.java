/*
 * Small Parcelable carrying three media tracking strings: content type, source and event value.
 * The static create factory applies a default, turning a null or empty content type into
 * "article". The private constructor copies its arguments as given, and the no-arg constructor
 * leaves all three fields null. Reading and writing the parcel both use the same three-field
 * order.
 */
package com.ixratia.app.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ForSensor implements Parcelable {

    public String media_content_type;
    public String media_source;
    public String media_event_value;

    public static ForSensor create(String media_content_type, String media_source, String media_event_value) {
        // TextUtils.isEmpty treats null and "" alike, so create(null, "home", "click") gives the
        // content type "article".
        if (TextUtils.isEmpty(media_content_type)) {
            media_content_type = "article";
        }
        return new ForSensor(media_content_type, media_source, media_event_value);
    }

    public ForSensor() {
    }

    /**
     * Must read in the same order writeToParcel writes: type, source, event value.
     */
    protected ForSensor(Parcel in) {
        media_content_type = in.readString();
        media_source = in.readString();
        media_event_value = in.readString();
    }

    public static final Creator<ForSensor> CREATOR = new Creator<ForSensor>() {
        @Override
        public ForSensor createFromParcel(Parcel in) {
            return new ForSensor(in);
        }

        @Override
        public ForSensor[] newArray(int size) {
            return new ForSensor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(media_content_type);
        dest.writeString(media_source);
        dest.writeString(media_event_value);
    }

    /**
     * Private, so outside code that wants all three values set goes through create and gets the
     * default.
     */
    private ForSensor(String media_content_type, String media_source, String media_event_value) {
        this.media_content_type = media_content_type;
        this.media_source = media_source;
        this.media_event_value = media_event_value;
    }

}
