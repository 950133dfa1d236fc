/*
 * Builds and starts playback of a single audio from details registered earlier, keyed by id.
 * setAudioDetail copies each AudioDetail into an AudioListItem stored in a map, and setEntityId
 * records the article id. playOrPauseAudio either toggles the audio the player already holds, or
 * builds an Audio from the map entry and opens it as a one-item list, choosing a finished local
 * download over the remote URL. setEntityId must be given a numeric string before a new audio is
 * played, because that string is parsed into the article id.
 */
package com.ixratia.app.module.tabSubscribe;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.tabHome.listAudio.model.AudioListItem;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.model.Audio;
import com.ixratia.data.db.DatabaseManager;
import com.baiiu.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * audio related helper class.
 */

public class SubscribeAudioHelper {
    /**
     * Keyed by the detail's id string. A lookup from a long id goes through String.valueOf, so id
     * 42 must have been stored under "42". Null until the first setAudioDetail call, so playAudio
     * does nothing before then.
     */
    private Map<String, AudioListItem> audioDetails;
    private String entityId;

    private boolean isCurrentAudioPlaying(long entityId) {
        // -1 means "no audio", so it never counts as current even when the player holds something.
        return entityId != -1 && AudioPlayManager.playerNotIdle() && AudioPlayManager.getAudioId() == entityId;
    }

    private boolean playAudio(long entityId) {
        boolean result = false;
        if (audioDetails != null) {
            AudioListItem audioDetail = audioDetails.get(String.valueOf(entityId));
            if (audioDetail != null) {
                result = true;
                AudioPlayManager.reset(false);
                // The stored id string must parse as an int, or a NumberFormatException is thrown
                // after the player has already been reset.
                int id = Integer.parseInt(audioDetail.getId());
                AudioInfo audioInfo = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, id);
                boolean isDownload = false;
                // A local file is used only when a download record exists, its status is completed
                // and its file is still on disk; otherwise the remote URL is streamed.
                boolean isAudioFinish = audioInfo != null && audioInfo.getStatus() == DownloadInfo.STATUS_COMPLETED;
                String audioFilePath = (audioInfo != null && audioInfo.getFilePath() != null) ? audioInfo.getFilePath()
                                                                                              : "";
                File audioFile = new File(audioFilePath);
                if (isAudioFinish && audioFile.exists()) isDownload = true;
                // play audio
                Audio audio = new Audio();
                audio.setId(id);
                audio.setTitle(audioDetail.getTitle());
                audio.setCover(audioDetail.getCover());
                audio.setArticleId(Integer.parseInt(this.entityId));
                audio.setArticleTitle(audioDetail.getArticleTitle());
                audio.setDuration((int) audioDetail.getDuration());
                audio.setDownload(isDownload);
                audio.setTime(audioDetail.getTime());
                audio.setFileSize(audioDetail.fileSize);
                String audioUrl = audioDetail.getUrl();
                // rawUrl always keeps the remote URL, so even a played download still carries its
                // source address.
                audio.setRawUrl(audioUrl);
                if (isDownload) {
                    audio.setUrl(audioFilePath);
                    Logger.d("File path: " + audioFilePath);
                } else {
                    audio.setUrl(audioUrl);
                }
                audio.setColumnName(audioDetail.getColumnName());
                List<Audio> audios = new ArrayList<>();
                audios.add(audio);
                AudioPlayManager.openAudioList(audios);
            }

        }
        return result;
    }

    public void playOrPauseAudio(long entityId, boolean isInProgress) {
        // If this id is already loaded and the player is not idle, the toggle runs only when
        // isInProgress is false. Any other id, or an idle player, loads the audio fresh.
        if (isCurrentAudioPlaying(entityId)) {
            if (!isInProgress) AudioPlayManager.playOrPause();
        } else playAudio(entityId);
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        if (audioDetails == null) audioDetails = new HashMap<>();
        AudioListItem audio = new AudioListItem();
        audio.setId(audioDetail.getId());
        audio.setUrl(audioDetail.getUrl());
        audio.setTitle(audioDetail.getTitle());
        audio.setCover(audioDetail.getCover());
        audio.setColumnName(audioDetail.getColumnName());
        audio.setColumns(audioDetail.getColumns());
        audio.setTime(CommonActions.convertTime(audioDetail.getPublishedAt()));
        audio.fileSize = audioDetail.filesize;
        audio.duration = audioDetail.duration;
        audio.setArticleTitle(audioDetail.getEntityTitle());
        audio.setColumnName(audioDetail.getColumnName());
        // A later detail with the same id replaces the earlier entry.
        audioDetails.put(audioDetail.getId(), audio);
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
