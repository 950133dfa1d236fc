// Stand-in for the LinkedME deep-link SDK (not served by Maven Central): no link service is contacted.
// The link's control parameters, handed to the handle activity as the Parcelable extra "lmLinkProperties".
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private final HashMap<String, String> controlParams = new HashMap<>();

    /**
     * Only control parameters are parceled; LinkedME's channel, feature and tags are absent here.
     */
    protected LinkProperties(Parcel in) {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            controlParams.put(in.readString(), in.readString());
        }
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(controlParams.size());
        for (HashMap.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
