// Replacement for the (customised) Aspsine MultiThreadDownload library (not served by Maven Central): single-connection HTTP download over HttpURLConnection.
// Downloads are keyed by URL (the tag); a paused or failed download resumes from its partial file (HTTP Range).
package com.aspsine.multithreaddownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tasks are held only in this in-memory map, and each download uses one HttpURLConnection on a
 * two-thread pool. The Aspsine library instead splits a download across several threads and
 * records their progress in a SQLite database. A paused download there survives a process restart;
 * here, after a restart, only the partial file's length is left to resume from.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Starts (or resumes) downloading info's URL into file; ignored while that URL is already downloading. */
    public void download(DownloadInfo info, File file, CallBack callBack) {
        Task old = tasks.get(info.getUrl());
        if (old != null && old.active) {
            return;
        }
        info.filePath = file.getAbsolutePath();
        Task task = new Task(info, file, callBack);
        tasks.put(info.getUrl(), task);
        executor.execute(task);
    }

    public void pause(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stop(DownloadInfo.STATUS_PAUSED);
        }
    }

    public void pauseAll() {
        for (Task task : tasks.values()) {
            task.stop(DownloadInfo.STATUS_PAUSED);
        }
    }

    /** Stops the download and deletes its partial file. */
    public void cancel(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stop(DownloadInfo.STATUS_CANCELED);
        }
    }

    /** The state of an unfinished (running, paused or failed) download, or null. */
    public DownloadInfo getDownloadInfo(String url) {
        Task task = tasks.get(url);
        return task == null ? null : task.info;
    }

    private class Task implements Runnable {
        final DownloadInfo info;
        final File file;
        final CallBack callBack;
        volatile boolean active = true;
        volatile int stop;

        Task(DownloadInfo info, File file, CallBack callBack) {
            this.info = info;
            this.file = file;
            this.callBack = callBack;
        }

        synchronized void stop(int how) {
            if (active) {
                stop = how;
            } else if (how == DownloadInfo.STATUS_CANCELED) {
                stop = how;
                stopped();
            }
        }

        @Override
        public void run() {
            IOException failure = null;
            HttpURLConnection conn = null;
            try {
                if (stop == 0) {
                    conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                    transfer(conn);
                }
            } catch (IOException e) {
                failure = e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            int how;
            synchronized (this) {
                active = false;
                how = stop;
                if (how == 0 && failure == null) {
                    tasks.remove(info.getUrl(), this);
                }
            }
            if (how != 0) {
                stopped();
            } else if (failure != null) {
                info.status = DownloadInfo.STATUS_FAILED;
                callBack.onFailed(info, failure);
            } else {
                info.length = info.finished;
                info.progress = 100;
                info.status = DownloadInfo.STATUS_COMPLETED;
                callBack.onCompleted(info);
            }
        }

        private void transfer(HttpURLConnection conn) throws IOException {
            long done = file.length();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append && code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + info.getUrl());
            }
            info.finished = append ? done : 0;
            long size = conn.getContentLengthLong();
            info.length = size < 0 ? -1 : info.finished + size;
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while (stop == 0 && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.finished += n;
                    int progress = info.length > 0 ? (int) (info.finished * 100 / info.length) : 0;
                    if (progress != info.progress || info.status != DownloadInfo.STATUS_PROGRESS) {
                        info.progress = progress;
                        info.status = DownloadInfo.STATUS_PROGRESS;
                        callBack.onProgress(info);
                    }
                }
            }
        }

        private void stopped() {
            info.status = stop;
            if (stop == DownloadInfo.STATUS_CANCELED) {
                tasks.remove(info.getUrl(), this);
                file.delete();
                info.finished = 0;
                info.progress = 0;
                callBack.onDownloadCanceled(info);
            } else {
                callBack.onDownloadPaused(info);
            }
        }
    }
}
