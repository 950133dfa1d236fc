// Replacement for the (customised) Aspsine MultiThreadDownload library (not served by Maven Central): single-connection HTTP download over HttpURLConnection.
// One download's state; the app passes it around as JSON. status: 104 progress, 105 completed, 106 paused, 107 canceled, 108 failed.
package com.aspsine.multithreaddownload;

import java.util.Locale;

public class DownloadInfo {

    public static final int STATUS_PROGRESS = 104;
    public static final int STATUS_COMPLETED = 105;
    public static final int STATUS_PAUSED = 106;
    public static final int STATUS_CANCELED = 107;
    public static final int STATUS_FAILED = 108;

    private int id;
    private String url;
    private String name;
    String filePath;
    long length;
    long finished;
    int progress;
    int status;

    public DownloadInfo(int id, String url, String name, int progress) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Total bytes, -1 while unknown. */
    public long getLength() {
        return length;
    }

    public long getFinished() {
        return finished;
    }

    /** Percent done, 0-100. */
    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    /** "finished/total" in megabytes, e.g. "1.2M/3.5M". */
    public String getDownloadPerSize() {
        return String.format(Locale.US, "%.1fM/%.1fM", finished / 1048576f, Math.max(length, 0) / 1048576f);
    }
}
