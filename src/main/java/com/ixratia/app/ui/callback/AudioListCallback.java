/*
 * View contract for downloaded-audio list pages: setup hooks, delivery of the cached list, and
 * error reports.
 */
package com.ixratia.app.ui.callback;

import com.ixratia.app.entity.AudioInfo;

import java.util.List;

/**
 * 下载的音频列表页 (已下载 / 下载中), 由 AudioPresenter 初始化并给它数据
 */
public interface AudioListCallback {

    void initView();

    void initData();

    void initListener();

    void getCacheAudioList(List<AudioInfo> list);

    void netError(boolean isNetworkError);

    void onFailure(String msg, int type);
}
