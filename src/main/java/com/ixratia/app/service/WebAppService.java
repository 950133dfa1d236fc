/*
 * Keeps versions of the offline web templates under files/webapp, one directory per manifest date.
 * onHandleIntent runs on the IntentService worker thread. It fetches the manifest, skips a date
 * that is already current or pending, and downloads each listed app into its date/name directory.
 * It then records the date as pending and posts an event. replaceResource promotes pending to
 * current, and deleteOldDir removes every other directory. Both use the same preferences, so the
 * order of their calls decides which versions survive.
 */
package com.ixratia.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.WebApp;
import com.ixratia.app.entity.WebAppWrapper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 详情页的离线网页资源 (文章、投票、话题、项目、专栏、专题的模板). 按清单下载新版本到 files/webapp/&lt;date&gt;,
 * 下载完成后发 EventBus 7101, 由首页 {@link #replaceResource()} 换成当前版本; 首页退出时 {@link #deleteOldDir()} 删掉旧版本.
 * 版本记在 prefs 文件 "webapp" 里
 */
public class WebAppService extends IntentService {

    private static final String EXTRA_URL = "webapp_manifest_url";
    private static final String PREFS = "webapp";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_PENDING = "pending";

    public WebAppService() {
        super("WebAppService");
    }

    /** 按清单地址检查并下载新的网页资源 */
    public static void start(Context context, String manifestUrl) {
        Intent intent = new Intent(context, WebAppService.class);
        intent.putExtra(EXTRA_URL, manifestUrl);
        context.startService(intent);
    }

    private static File rootDir() {
        return new File(KrApplication.getBaseApplication().getFilesDir(), "webapp");
    }

    /** 已下载好的新版本换成当前版本 */
    public static void replaceResource() {
        PreferenceHelper prefs = PreferenceHelper.get(PREFS);
        String pending = prefs.get(KEY_PENDING, "");
        if (TextUtils.isEmpty(pending)) return;
        // A pending date whose directory is missing does not change current, and pending is
        // cleared either way.
        if (new File(rootDir(), pending).isDirectory()) {
            prefs.put(KEY_CURRENT, pending);
        }
        prefs.put(KEY_PENDING, "").commit();
    }

    /** 删除当前版本和待用版本以外的资源目录 */
    public static void deleteOldDir() {
        PreferenceHelper prefs = PreferenceHelper.get(PREFS);
        String current = prefs.get(KEY_CURRENT, "");
        String pending = prefs.get(KEY_PENDING, "");
        File[] dirs = rootDir().listFiles();
        // listFiles returns null when the root does not exist or cannot be read, so there is
        // nothing to delete.
        if (dirs == null) return;
        for (File dir : dirs) {
            // Both current and pending are kept, so a version still waiting for replaceResource
            // survives. Plain files in the root are deleted too.
            if (!dir.getName().equals(current) && !dir.getName().equals(pending)) {
                delete(dir);
            }
        }
    }

    private static void delete(File file) {
        // Deletes depth-first, because File.delete removes only empty directories; for a plain
        // file listFiles is null and the file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) return;
        try {
            WebAppWrapper wrapper = ApiFactory.newsApi().webApp(url).toBlocking().first();
            // The manifest date is also the directory name, so a manifest without a date is
            // ignored.
            if (wrapper == null || TextUtils.isEmpty(wrapper.date)) return;
            PreferenceHelper prefs = PreferenceHelper.get(PREFS);
            // A date equal to current or pending means this version is already on disk or waiting.
            if (wrapper.date.equals(prefs.get(KEY_CURRENT, "")) || wrapper.date.equals(prefs.get(KEY_PENDING, ""))) return;
            File dir = new File(rootDir(), wrapper.date);
            OkHttpClient client = new OkHttpClient();
            WebApp[] apps = {wrapper.article, wrapper.vote, wrapper.topic, wrapper.project, wrapper.column, wrapper.monographic};
            for (WebApp app : apps) {
                if (app != null && !TextUtils.isEmpty(app.url)) {
                    download(client, app, dir);
                }
            }
            // Pending is set only after every download succeeds; an exception goes to the log and
            // leaves a partial directory that deleteOldDir removes, because it is neither current
            // nor pending.
            prefs.put(KEY_PENDING, wrapper.date).commit();
            EventBus.getDefault().post(new MessageEvent(7101));
        } catch (Exception e) {
            com.baiiu.log.Logger.e(e.toString());
        }
    }

    private static void download(OkHttpClient client, WebApp app, File dir) throws IOException {
        // Each app gets its own subdirectory named after it, or app when it has no name, so apps
        // without names share one directory.
        File appDir = new File(dir, TextUtils.isEmpty(app.name) ? "app" : app.name);
        if (!appDir.isDirectory() && !appDir.mkdirs()) throw new IOException("cannot create " + appDir);
        // An explicit file name wins; otherwise the last path segment of the URL is used, or
        // index.html when the path has none.
        String fileName = TextUtils.isEmpty(app.file) ? lastSegment(app.url) : app.file;
        // Try-with-resources closes the response and both streams even when a read or write fails.
        try (Response response = client.newCall(new Request.Builder().url(app.url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("download failed: " + app.url);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(new File(appDir, fileName))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
        }
    }

    /** 地址的最后一段作为文件名 */
    private static String lastSegment(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "index.html" : path;
    }
}
