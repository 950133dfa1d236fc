/*
 * Page of AudioDetail items with a total count.
 */
package com.ixratia.app.entity.audio;

import com.ixratia.app.entity.detail.AudioDetail;

import java.util.ArrayList;
import java.util.List;

public class AudioList {
    private List<AudioDetail> items = new ArrayList<>();
    private int total_count;

    public List<AudioDetail> getItems() {
        // A null list gives back a fresh empty list, so callers can iterate without checks, but
        // items added to that list are not kept.
        return items == null ? new ArrayList<AudioDetail>() : items;
    }

    public int getTotalCount() {
        return total_count;
    }
}
