/*
 * Process-wide LRU store of article details keyed by "type/id", holding at most 20 entries. Reads
 * and writes do nothing while the static switch is off.
 */
package com.ixratia.app.module.detail.cache;

import android.util.LruCache;

import com.ixratia.app.entity.ArticleDetail;

/**
 * 详情内容的内存缓存 (服务端开关 enableWebViewOptimization 打开时): 再次打开同一篇时不用重新请求
 */
public final class MemoryCacheManager {

    private static final MemoryCacheManager INSTANCE = new MemoryCacheManager();
    private static boolean enable;
    private static boolean enablePreLoad;

    private final LruCache<String, ArticleDetail> cache = new LruCache<>(20);

    private MemoryCacheManager() {
    }

    public static MemoryCacheManager getInstance() {
        return INSTANCE;
    }

    public static void setEnable(boolean enable) {
        MemoryCacheManager.enable = enable;
        // Turning the switch off also drops every entry, so turning it back on starts with an
        // empty cache.
        if (!enable) INSTANCE.clearMemoryCache();
    }

    /** 列表里预先加载详情 */
    public static void setEnablePreLoad(boolean enablePreLoad) {
        MemoryCacheManager.enablePreLoad = enablePreLoad;
    }

    public ArticleDetail get(String type, String id) {
        // Key example: type "article" and id "42" give "article/42". While the cache is disabled,
        // every lookup misses.
        return enable ? cache.get(type + "/" + id) : null;
    }

    public void put(String type, String id, ArticleDetail detail) {
        if (enable && detail != null) cache.put(type + "/" + id, detail);
    }

    public void clearMemoryCache() {
        cache.evictAll();
    }
}
