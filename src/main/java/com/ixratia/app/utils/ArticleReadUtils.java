package com.ixratia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 已读文章记录（本地），列表据此把标题置灰；设置页清除缓存时一并清空。
 */
public final class ArticleReadUtils {

    private static final String FILE = "article_read";

    private ArticleReadUtils() {
    }

    private static SharedPreferences prefs() {
        return ResourceUtils.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveReadArticle(String id) {
        if (!TextUtils.isEmpty(id)) {
            prefs().edit().putLong(id, System.currentTimeMillis()).apply();
        }
    }

    public static boolean readArticle(String id) {
        return !TextUtils.isEmpty(id) && prefs().contains(id);
    }

    /** 读过的文章 id 和读的时间 (毫秒), 最近读的在前 */
    public static java.util.LinkedHashMap<String, Long> getReadArticles() {
        java.util.List<java.util.Map.Entry<String, ?>> entries = new java.util.ArrayList<>(prefs().getAll().entrySet());
        java.util.Collections.sort(entries, (a, b) -> Long.compare(time(b.getValue()), time(a.getValue())));
        java.util.LinkedHashMap<String, Long> read = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, ?> e : entries) {
            read.put(e.getKey(), time(e.getValue()));
        }
        return read;
    }

    private static long time(Object value) {
        return value instanceof Long ? (Long) value : 0L;
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
