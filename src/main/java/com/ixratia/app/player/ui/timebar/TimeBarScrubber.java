package com.ixratia.app.player.ui.timebar;

/**
 * 可拖动的进度条 (位置、缓冲位置、总时长, 单位毫秒)
 */
public interface TimeBarScrubber {

    void setListener(ScrubListener listener);

    void setEnabled(boolean enabled);

    void setPosition(long position);

    void setBufferedPosition(long bufferedPosition);

    void setDuration(long duration);

    /** 拖动的开始、移动与结束 */
    interface ScrubListener {

        void onScrubStart(TimeBarScrubber timeBar);

        void onScrubMove(TimeBarScrubber timeBar, long position);

        void onScrubStop(TimeBarScrubber timeBar, long position, boolean canceled);
    }
}
