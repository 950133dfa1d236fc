/*
 * Report filter option with an id, a name and a selection state. The static helpers store a whole
 * list as one JSON string under reference_filters in the default preference file, written in the
 * background.
 */
package com.ixratia.app.entity;

import com.google.gson.Gson;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;

import java.util.List;

/**
 * 研究报告的筛选项，缓存在偏好设置里
 */
public class ReferenceFilter {

    private static final String KEY_FILTERS = "reference_filters";

    public String id;
    public String name;
    public boolean isSelect;

    public static void saveFilters(List<ReferenceFilter> filters) {
        PreferenceHelper.get().put(KEY_FILTERS, new Gson().toJson(filters)).commit();
    }

    public static void deleteFilters() {
        // Clears the list by writing an empty string; the key itself is not removed.
        PreferenceHelper.get().put(KEY_FILTERS, "").commit();
    }
}
