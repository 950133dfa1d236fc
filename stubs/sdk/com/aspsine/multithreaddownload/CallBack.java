// Replacement for the (customised) Aspsine MultiThreadDownload library (not served by Maven Central): single-connection HTTP download over HttpURLConnection.
// Called on the download's worker thread.
package com.aspsine.multithreaddownload;

public interface CallBack {

    void onProgress(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onDownloadPaused(DownloadInfo info);

    void onDownloadCanceled(DownloadInfo info);

    void onFailed(DownloadInfo info, Exception e);
}
