/*
 * Records read articles in a private preferences file, with the article id as key and the read
 * time in milliseconds as value. saveReadArticle writes an entry, readArticle checks only whether
 * the key exists, getReadArticles sorts all entries by time, and clear empties the file.
 */
package com.ixratia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
            // Reading an article again overwrites its time, which moves it to the front of
            // getReadArticles.
            prefs().edit().putLong(id, System.currentTimeMillis()).apply();
        }
    }

    public static boolean readArticle(String id) {
        // A null or empty id is never read, matching saveReadArticle, which ignores it.
        return !TextUtils.isEmpty(id) && prefs().contains(id);
    }

    /** 读过的文章 id 和读的时间 (毫秒), 最近读的在前 */
    public static LinkedHashMap<String, Long> getReadArticles() {
        List<Map.Entry<String, ?>> entries = new ArrayList<>(prefs().getAll().entrySet());
        // Sorts descending by comparing b to a, so 2000 comes before 1000; every value is cast to
        // Long, so the file must hold only long values.
        Collections.sort(entries, (a, b) -> Long.compare((Long) b.getValue(), (Long) a.getValue()));
        // LinkedHashMap keeps the sorted order for callers that iterate it.
        LinkedHashMap<String, Long> read = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : entries) {
            read.put(e.getKey(), (Long) e.getValue());
        }
        return read;
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
