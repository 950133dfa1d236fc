// Stand-in for the (customised) Aspsine MultiThreadDownload library (not served by Maven Central).
// No download runs through it here, so it knows of no unfinished download.
package com.aspsine.multithreaddownload;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The state of an unfinished (running, paused or failed) download, or null. */
    public DownloadInfo getDownloadInfo(String url) {
        return null;
    }
}
