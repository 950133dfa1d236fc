/*
 * Keeps a size-capped debug log file in the app's private files directory and mails it with device
 * details through a system chooser. logDebugInfo writes under the class lock and readLog reads
 * under the same lock, so a read never sees a half-written line from this class. sendEmail builds
 * the body on a worker thread and moves to the main thread only to launch the chooser and call the
 * listener.
 */
package com.ixratia.app.module.common.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.baiiu.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试日志: {@link #logDebugInfo} 把一行记到应用目录下的日志文件 (超过 64 KB 时从头再记),
 * {@link #sendEmail} 把日志和设备信息用邮件发给开发者 (用户在 "我的" 长按反馈时)
 */
public class EmailHelper {

    public static final String ADDRESS = "app-feedback@media.example";
    private static final String FILE_NAME = "debug_log.txt";
    /**
     * 65536 bytes. It is checked before each write, so the file can grow one line past this size
     * before it is truncated.
     */
    private static final long MAX_SIZE = 64 * 1024;

    /**
     * Called on the main thread after sendEmail has tried to open the chooser, whether or not the
     * chooser opened.
     */
    public interface OnEmailSentListener {
        void onEmailSent();
    }

    private EmailHelper() {
    }

    private static File logFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static synchronized void logDebugInfo(String info) {
        Logger.d("EmailHelper", info);
        Context context = ResourceUtils.getContext();
        // With no context yet, the entry still goes to Logger but is not saved to the file.
        if (context == null) {
            return;
        }
        File file = logFile(context);
        // A missing file has length 0, so the first call appends and creates it. Once the file
        // reaches MAX_SIZE, append is false and FileWriter truncates it, which leaves the new line
        // as its only content.
        boolean append = file.length() < MAX_SIZE;
        try (FileWriter writer = new FileWriter(file, append)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
            writer.write(time + " " + info + "\n");
        } catch (IOException e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Returns an empty string when nothing has been logged. When reading fails it returns the
     * exception text instead of the log, so the mail body always gets some text.
     */
    static synchronized String readLog(Context context) {
        File file = logFile(context);
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return e.toString();
        }
    }

    /** 在后台读出日志, 再在主线程打开发邮件的界面; 结束 (或失败) 时回调 listener */
    public static void sendEmail(final Activity activity, final OnEmailSentListener listener) {
        if (activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        // Bound to the main looper, so the posted block runs on the UI thread whichever thread
        // calls sendEmail.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The log, the account data and the version are read on this worker thread. The activity
        // is touched only inside the posted block.
        new Thread(() -> {
            String body = "App: " + AppVersionUtils.getKrVersionName()
                    + "\nUser: " + AccountManager.UserManager.getInstance().getUserId()
                    + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                    + "\n\n" + readLog(context);
            handler.post(() -> {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ADDRESS});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Android log " + AppVersionUtils.getKrVersionName());
                intent.putExtra(Intent.EXTRA_TEXT, body);
                if (!activity.isFinishing()) {
                    try {
                        activity.startActivity(Intent.createChooser(intent, "Email"));
                    } catch (RuntimeException e) {
                        Logger.e(e.toString());
                    }
                }
                // The listener runs even when the activity is finishing or the chooser fails to
                // start. Each call that passes the null check therefore gets exactly one callback;
                // a null activity gets none.
                if (listener != null) {
                    listener.onEmailSent();
                }
            });
        }).start();
    }
}
