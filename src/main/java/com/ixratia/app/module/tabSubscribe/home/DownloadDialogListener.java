/*
 * Dialog button listener that holds the Audio it was created for. It forwards each click, together
 * with the dialog and the button index, to SubscribeAudioFragment.onDownloadDialogResult.
 */
package com.ixratia.app.module.tabSubscribe.home;

import android.content.DialogInterface;

import com.ixratia.app.player.model.Audio;

/**
 * 移动网络下载确认框的按钮: 交回 SubscribeAudioFragment 处理这条音频
 */
final class DownloadDialogListener implements DialogInterface.OnClickListener {
    private final SubscribeAudioFragment fragment;
    private final Audio audio;

    DownloadDialogListener(SubscribeAudioFragment fragment, Audio audio) {
        this.fragment = fragment;
        this.audio = audio;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onDownloadDialogResult(audio, dialog, which);
    }
}
