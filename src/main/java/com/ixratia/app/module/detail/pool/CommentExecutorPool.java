/*
 * Holds one shared two-thread executor that get creates on first use or after a shutdown;
 * clearPool drops it so the next get builds a fresh one.
 */
package com.ixratia.app.module.detail.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 详情页后台工作 (排版正文、预取评论) 的线程池; 主页面退出时清掉
 */
public final class CommentExecutorPool {

    private static ExecutorService pool;

    private CommentExecutorPool() {
    }

    public static synchronized ExecutorService get() {
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newFixedThreadPool(2);
        }
        return pool;
    }

    /** 停掉还没做完的工作并释放线程 */
    public static synchronized void clearPool() {
        if (pool != null) {
            // shutdownNow interrupts running tasks and discards queued ones.
            pool.shutdownNow();
            pool = null;
        }
    }
}
