/*
 * Single hook a host page implements to resync its play state after the audio bar plays, pauses or
 * closes.
 */
package com.ixratia.app.player;

/**
 * 音频条上播放/暂停/关闭后, 让宿主页面同步播放状态
 */
public interface PlaybackCallback {

    void syncPlayState();
}
