/*
 * Builds playable Audio entries from API audio details. Each entry gets a network URL chosen by
 * connection type, with a fallback to the detail's plain URL. A local database record of a
 * completed download whose file still exists switches the play URL to that file. List conversion
 * maps each detail in order and tolerates a null input list.
 */
package com.ixratia.app.player.model;

import android.text.TextUtils;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.data.db.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 把接口的音频详情转成播放用的 Audio：Wi-Fi 下用 128k 地址，否则用 64k 地址；下载完成（105）且文件还在的用本地文件
 */
public final class AudioConverter {

    private AudioConverter() {
    }

    public static Audio convertAudioDetail(AudioDetail detail) {
        Audio audio = new Audio();
        // An empty id becomes 0; a non-numeric id makes parseLong throw NumberFormatException.
        long id = TextUtils.isEmpty(detail.getId()) ? 0 : Long.parseLong(detail.getId());
        audio.setId(id);
        audio.setTitle(detail.getTitle());
        audio.setCover(detail.getCover());
        audio.setArticleId(detail.getEntityId());
        audio.setArticleTitle(detail.getEntityTitle());
        // Narrowed to int, so a duration beyond int range would wrap.
        audio.setDuration((int) detail.getDuration());
        audio.setFileSize(detail.getFileSize());
        audio.setTime(CommonActions.convertTime(detail.getPublishedAt()));
        audio.setColumnName(detail.getColumnName());
        // Wi-Fi gets the 128k URL and other connections the 64k one. If that one is empty, the
        // generic URL is used.
        String url = NetworkUtils.isWifi() ? detail.getUrl128() : detail.getUrl64();
        if (TextUtils.isEmpty(url)) url = detail.getUrl();
        audio.setRawUrl(url);
        // The downloaded record is looked up by the same id, so an empty detail id looks up 0.
        AudioInfo info = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, id);
        String path = info == null ? null : info.getFilePath();
        // All four checks must pass to play locally. A completed record whose file was deleted
        // falls back to streaming.
        boolean download = info != null && info.getStatus() == DownloadInfo.STATUS_COMPLETED && path != null && new File(path).exists();
        audio.setDownload(download);
        // rawUrl always keeps the network address, while url switches to the local path only for a
        // usable download.
        audio.setUrl(download ? path : url);
        return audio;
    }

    /**
     * A null input gives an empty list, not null; each element is converted in order.
     */
    public static List<Audio> convertAudioDetailList(List<AudioDetail> details) {
        List<Audio> audios = new ArrayList<>();
        if (details != null) {
            for (AudioDetail detail : details) {
                audios.add(convertAudioDetail(detail));
            }
        }
        return audios;
    }
}
