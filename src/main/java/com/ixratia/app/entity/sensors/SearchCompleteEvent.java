/*
 * Tracks the results seen for one search keyword so they can be counted: each result is keyed by
 * its content type joined with its id, so adding the same pair again counts once.
 */
package com.ixratia.app.entity.sensors;

import android.support.annotation.NonNull;

import java.util.HashMap;

public class SearchCompleteEvent {

    private HashMap<String, String> mSearchResult;

    private String keyword;

    public SearchCompleteEvent() {
        keyword = "";
        mSearchResult = new HashMap<>();
    }

    public void addSearchResult(@NonNull String searchContentType, @NonNull String searchResultId) {
        // With no separator, type "ab" with id "1" and type "a" with id "b1" share the key "ab1"
        // and count once.
        mSearchResult.put(searchContentType + searchResultId, searchContentType);
    }

    public int getCount() {
        return mSearchResult.size();
    }

    @NonNull
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(@NonNull String keyword) {
        this.keyword = keyword;
    }
}
