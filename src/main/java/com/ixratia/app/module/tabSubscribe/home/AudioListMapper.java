/*
 * Adapts SubscribeAudioFragment.AudioListPresenter.buildItems to an Rx Func1. It captures the
 * presenter and the refresh flag at construction, so a map step can turn each AudioList into list
 * items built for that flag.
 */
package com.ixratia.app.module.tabSubscribe.home;

import com.ixratia.app.entity.audio.AudioList;
import com.ixratia.app.entity.base.CommonItem;

import java.util.List;

import rx.functions.Func1;

/**
 * 音频列表 → 列表条目; 刷新 (第一页) 时顶部带控制行 (播放全部、排序)
 */
final class AudioListMapper implements Func1<AudioList, List<CommonItem>> {
    private final SubscribeAudioFragment.AudioListPresenter presenter;
    private final boolean isRefresh;

    AudioListMapper(SubscribeAudioFragment.AudioListPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CommonItem> call(AudioList audioList) {
        return presenter.buildItems(isRefresh, audioList);
    }
}
