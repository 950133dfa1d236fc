/*
 * A Runnable that calls updateProgress on the audio player view each time it runs; whoever posts
 * it decides how often that happens.
 */
package com.ixratia.app.player.view;

/**
 * 播放控制条每秒刷新一次进度
 */
final class PlayerProgressUpdater implements Runnable {

    private final KRAudioPlayerView view;

    PlayerProgressUpdater(KRAudioPlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateProgress();
    }
}
