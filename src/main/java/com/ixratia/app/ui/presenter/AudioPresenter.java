/*
 * Builds the download list from every AudioInfo row in the local database, filtered by the type
 * given to setType. The whole list goes to the view in one call. type is 0 until setType is
 * called.
 */
package com.ixratia.app.ui.presenter;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.ui.callback.AudioListCallback;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.data.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的音频: type 0 为已下载 (状态 105), 1 为未下载完的 (开始、下载中、暂停、失败)
 */
public class AudioPresenter implements IPresenter {

    private final AudioListCallback view;
    private int type;

    public AudioPresenter(AudioListCallback view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.initData();
        view.initListener();
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 从本地数据库读出列表交给页面 */
    public void getAudioList() {
        List<AudioInfo> list = new ArrayList<>();
        for (AudioInfo audio : DatabaseManager.INSTANCE.queryAll(AudioInfo.class)) {
            boolean downloaded = audio.getStatus() == DownloadInfo.STATUS_COMPLETED;
            // The ternary binds last: type 0 keeps completed rows, and any other type keeps rows
            // that are neither completed nor canceled.
            if (type == 0 ? downloaded : !downloaded && audio.getStatus() != DownloadInfo.STATUS_CANCELED) {
                // 下载中断 (例如应用重启) 的显示为暂停, 点击可继续
                if (type == 1 && CommonUtils.isDownloading(audio.getStatus())
                        && DownloadManager.getInstance().getDownloadInfo(audio.getUrl()) == null) {
                    // Only a downloading row with no record in the download manager for its url is
                    // shown as paused. The status is set on the listed object; nothing here writes
                    // it back.
                    audio.setStatus(DownloadInfo.STATUS_PAUSED);
                }
                list.add(audio);
            }
        }
        view.getCacheAudioList(list);
    }
}
