package com.ixratia.app.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;

import java.util.ArrayList;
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
        PreferenceHelper.get().put(KEY_FILTERS, "").commit();
    }

    /** 缓存的筛选项，没有时为空列表 */
    public static List<ReferenceFilter> queryFilters() {
        List<ReferenceFilter> filters = new Gson().fromJson(PreferenceHelper.get().get(KEY_FILTERS, ""),
                new TypeToken<List<ReferenceFilter>>() {}.getType());
        return filters == null ? new ArrayList<>() : filters;
    }
}
