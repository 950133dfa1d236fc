package com.ixratia.app.module.tabHome.listAudio.detail;

import com.ixratia.app.module.tabHome.listAudio.model.AudioListItem;
import com.ixratia.login.entity.Status;

/**
 * 音频详情 (正在播放) 页与其 presenter 的约定
 */
public interface AudioDetailContract {

    interface AudioDetailView {

        /** 详情到了 (失败时 info 为 null); from 是打开页面的来源 */
        void updateAudioDetail(AudioListItem info, int from);

        void updateCommentCount(String count);

        /** type 1: 收藏, 2: 关注 */
        void updateStatusView(boolean success, int type, Status status);

        /**
         * Receives null when no share url could be obtained.
         */
        void doShareForKK(String url);
    }
}
