/*
 * A seek bar that reports a drag to its ScrubListener as a start, moves and a stop, with positions
 * in milliseconds.
 */
package com.ixratia.app.player.ui.timebar;

/**
 * 可拖动的进度条; 拖动时告诉它的 ScrubListener (位置单位毫秒)
 */
public interface TimeBarScrubber {

    /** 拖动的开始、移动与结束 */
    interface ScrubListener {

        void onScrubStart(TimeBarScrubber timeBar);

        void onScrubMove(TimeBarScrubber timeBar, long position);

        void onScrubStop(TimeBarScrubber timeBar, long position, boolean canceled);
    }
}
