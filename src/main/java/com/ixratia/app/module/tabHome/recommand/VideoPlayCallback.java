/*
 * Lets the list adapter ask its host to start or stop a video row.
 */
package com.ixratia.app.module.tabHome.recommand;

/**
 * 列表里的视频行进入、离开屏幕时由 adapter 回调: 自动播放与停止
 */
public interface VideoPlayCallback {

    void playVideo(AdVideoHolder holder);

    void stopVideo(AdVideoHolder holder);
}
