/*
 * Callbacks a player screen implements so playback changes can redraw its navigation, progress,
 * buttons, audio info and loading state.
 */
package com.ixratia.app.player;

import com.ixratia.app.player.model.Audio;

/**
 * 播放状态变化时界面的回调 (在播放线程上调用, 界面自行切回主线程)
 */
public interface AudioUiListener {

    void refreshNavigation();

    void refreshProgress();

    void refreshPlayPauseButton();

    void refreshControllerButton();

    void refreshAudioInfo(Audio audio);

    void refreshLoading(boolean isLoading);
}
