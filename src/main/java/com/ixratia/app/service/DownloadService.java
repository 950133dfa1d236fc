/*
 * A started service that runs audio downloads through the multithread download library, driven by
 * four intent actions that the static helpers build. A download adds its URL to running. Each
 * callback updates the matching AudioInfo row and broadcasts the DownloadInfo as JSON. A terminal
 * event also removes the URL and stops the service once no download is left. Every start command
 * checks for idleness as well, and destroying the service pauses all downloads.
 */
package com.ixratia.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.utils.JsonUtils;
import com.ixratia.data.db.DatabaseManager;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 音频下载服务: 从音频地址下载到应用的文件目录, 进度与结果写入 AudioInfo 表,
 * 并以本地广播 (action_download_broad_cast, extra_download_info 为 DownloadInfo 的 JSON) 告诉页面。
 */
public class DownloadService extends Service {

    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.ixratia.app:action_download_broad_cast";
    public static final String EXTRA_DOWNLOAD_INFO = "extra_download_info";

    private static final String ACTION_DOWNLOAD = "com.ixratia.app:action_download";
    private static final String ACTION_PAUSE = "com.ixratia.app:action_pause";
    private static final String ACTION_CANCEL = "com.ixratia.app:action_cancel";
    private static final String ACTION_PAUSE_ALL = "com.ixratia.app:action_pause_all";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_NAME = "extra_name";

    /** 正在下载的地址 */
    private final Set<String> running = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void intentDownload(Context context, int id, String url, DownloadInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_URL, url);
        // Only the name is taken from info; the service builds a fresh DownloadInfo from the id,
        // the URL and this name.
        intent.putExtra(EXTRA_NAME, info != null ? info.getName() : null);
        context.startService(intent);
    }

    public static void intentPause(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    public static void intentPauseAll(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE_ALL);
        context.startService(intent);
    }

    public static void intentCancel(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_CANCEL);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_URL);
            String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                int id = intent.getIntExtra(EXTRA_ID, 0);
                DownloadInfo info = new DownloadInfo(id, url, intent.getStringExtra(EXTRA_NAME), 0);
                // Added before stopIfIdle below runs, so a new download keeps the service alive.
                running.add(url);
                DownloadManager.getInstance().download(info, targetFile(id, url), new AudioCallBack());
            } else if (ACTION_PAUSE.equals(action)) {
                // Pause and cancel leave running alone; the URL is removed when the library
                // reports the paused or canceled callback.
                DownloadManager.getInstance().pause(url);
            } else if (ACTION_PAUSE_ALL.equals(action)) {
                DownloadManager.getInstance().pauseAll();
            } else if (ACTION_CANCEL.equals(action)) {
                DownloadManager.getInstance().cancel(url);
            }
        }
        // Runs after every command, so a pause, a cancel or a null intent with nothing running
        // stops the service at once.
        stopIfIdle();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().pauseAll();
        super.onDestroy();
    }

    /** 下载到的文件: 应用文件目录下 audio/<id>.<扩展名> */
    private File targetFile(int id, String url) {
        // Prefers app-specific external storage and falls back to internal files/audio when that
        // directory is unavailable.
        File dir = getExternalFilesDir("audio");
        if (dir == null) {
            dir = new File(getFilesDir(), "audio");
        }
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        int query = name.indexOf('?');
        // The extension runs from the last dot up to any query string after it. Example:
        // .../track.m4a?x=1 gives .m4a, a name with no dot gives .mp3, and id 42 then yields
        // 42.m4a.
        String ext = dot < 0 ? ".mp3" : name.substring(dot, query > dot ? query : name.length());
        return new File(dir, id + ext);
    }

    private void stopIfIdle() {
        if (running.isEmpty()) {
            stopSelf();
        }
    }

    /** 在下载线程上: 记下状态, 广播给页面 */
    private final class AudioCallBack implements CallBack {

        @Override
        public void onProgress(DownloadInfo info) {
            update(info, false);
        }

        @Override
        public void onCompleted(DownloadInfo info) {
            // Completed, paused, canceled and failed all count as ended for the running set.
            update(info, true);
        }

        @Override
        public void onDownloadPaused(DownloadInfo info) {
            update(info, true);
        }

        @Override
        public void onDownloadCanceled(DownloadInfo info) {
            update(info, true);
        }

        @Override
        public void onFailed(DownloadInfo info, Exception e) {
            update(info, true);
        }

        private void update(DownloadInfo info, boolean ended) {
            // Rows are keyed by the id passed to intentDownload; if no row matches, only the
            // broadcast is sent.
            AudioInfo audio = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, info.getId());
            if (audio != null) {
                audio.setStatus(info.getStatus());
                audio.setProgress(info.getProgress());
                audio.setFilePath(info.getFilePath());
                // The stored capacity is overwritten only when a positive length is reported.
                if (info.getLength() > 0) {
                    audio.setCapacity(info.getLength());
                }
                DatabaseManager.INSTANCE.save(Collections.singletonList(audio));
            }
            Intent intent = new Intent(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_DOWNLOAD_INFO, JsonUtils.toJson(info));
            LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
            // The URL is removed and the idle check runs only after the broadcast, so listeners
            // always receive the final state before the service may stop.
            if (ended) {
                running.remove(info.getUrl());
                stopIfIdle();
            }
        }
    }
}
