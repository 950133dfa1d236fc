// Stand-in for the (customised) Aspsine MultiThreadDownload library (not served by Maven Central).
// One download's state; the app passes it around as JSON. status: 104 progress, 105 completed, 106 paused, 107 canceled, 108 failed.
package com.aspsine.multithreaddownload;

import java.util.Locale;

public class DownloadInfo {

    private int id;
    private String filePath;
    private long length;
    private long finished;
    private int progress;
    private int status;

    public DownloadInfo(int id, String url, String name, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public int getId() {
        return id;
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
