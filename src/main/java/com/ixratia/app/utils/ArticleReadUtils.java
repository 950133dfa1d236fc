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

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
