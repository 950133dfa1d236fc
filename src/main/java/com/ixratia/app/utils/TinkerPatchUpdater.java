/*
 * Checks a server for a newer hot-fix patch, downloads it and hands it to Tinker for installation.
 * checkPatchUpdate sends the app version, the currently loaded patch version and the install
 * channel. It runs the request on an io scheduler, and a response with a non-empty URL triggers
 * downloadPatch. The download writes to a fixed temp file under the patch directory. When it
 * finishes, PatchDownloadListener installs that file, but only if the task status is completed.
 * Request errors left after retrying end silently in the empty onError.
 */
package com.ixratia.app.utils;

import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.app.entity.NewPatchVersioinMsg;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.packer.channel.helper.ChannelUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;

import java.io.File;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 热修复补丁的检查、下载与安装
 */
public final class TinkerPatchUpdater {

    private static final String PATCH_DIR_NAME = "patch";

    private static final String TEMP_PATCH_FILE_NAME = "temp.patch";

    /**
     * Shared by the API retry count and the downloader's automatic retry count.
     */
    private static final int MAX_RETRY_TIMES = 5;

    private static String currentPatchVersion() {
        TinkerLoadResult tinkerLoadResult = Tinker.with(ResourceUtils.getContext()).getTinkerLoadResultIfPresent();
        // The version comes from the config of the currently loaded patch. When that key is
        // absent, the version is reported as "0".
        String patchVersion = tinkerLoadResult.getPackageConfigByName("patchVersion");
        return (patchVersion == null) ? "0" : normalizeVersion(patchVersion);
    }

    private static String normalizeVersion(String source) {
        double doubleValue;
        try {
            // For example, "3.0" gives "3", "2.9" is truncated to "2", and a non-numeric string
            // gives "0".
            doubleValue = Double.valueOf(source);
        } catch (NumberFormatException e) {
            doubleValue = 0d;
        }
        return Integer.toString((int) doubleValue);
    }

    private static void downloadPatch(String fileUrl) {
        // The path is given with pathAsDirectory false, so it names the temp file itself, and each
        // new download targets the same file. Sync callback makes the listeners run on the
        // download thread.
        FileDownloader.getImpl()
                .create(fileUrl)
                .setPath(FileUtils.getFile(PATCH_DIR_NAME, TEMP_PATCH_FILE_NAME, false).getAbsolutePath(), false)
                .setSyncCallback(true)
                .setAutoRetryTimes(MAX_RETRY_TIMES)
                .setListener(new FileDownloadSampleListener())
                .addFinishListener(new PatchDownloadListener())
                .start();
    }

    public static void checkPatchUpdate() {
        String versionName = AppVersionUtils.getKrVersionCode();
        String patchVersion = currentPatchVersion();
        String channel = ChannelUtils.getChannel(ResourceUtils.getContext());
        // A null channel is replaced with an empty string before it is sent.
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        ApiFactory.getPersonalAPI()
                .checkPatchVersionUpdate(versionName, patchVersion, channel)
                .map(ResponseExtractor.extractResponse())
                .retry(MAX_RETRY_TIMES)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<NewPatchVersioinMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NewPatchVersioinMsg versionMsg) {
                        // A response without a URL means there is nothing to download.
                        if (!TextUtils.isEmpty(versionMsg.url)) {
                            downloadPatch(versionMsg.url);
                        }
                    }
                });
    }

    private static class PatchDownloadListener implements BaseDownloadTask.FinishListener {

        @Override
        public void over(BaseDownloadTask task) {
            // Resolves the same patch-dir and temp-file path that downloadPatch wrote to, because
            // the task itself is not asked for its path.
            File originPatchFile = FileUtils.getFile(PATCH_DIR_NAME, TEMP_PATCH_FILE_NAME, false);
            // The finish listener fires on any end state, so errors, pauses and other
            // non-completed statuses are filtered out here before installing.
            if (task.getStatus() != FileDownloadStatus.completed || originPatchFile == null
                    || originPatchFile.getAbsolutePath() == null) {
                return;
            }
            TinkerInstaller.onReceiveUpgradePatch(ResourceUtils.getContext(), originPatchFile.getAbsolutePath());
        }
    }
}
