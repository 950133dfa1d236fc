/*
 * A Runnable that calls the audio bar view's onProgressRefresh each time it runs, holding that
 * view for its whole lifetime.
 */
package com.ixratia.app.player.view;

/**
 * 音频条每秒刷新一次圆形进度
 */
final class BarProgressUpdater implements Runnable {

    private final KRAudioBarView view;

    BarProgressUpdater(KRAudioBarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.onProgressRefresh();
    }
}
