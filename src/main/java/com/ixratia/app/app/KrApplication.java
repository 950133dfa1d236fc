/*
 * Starts app-wide services when the process starts. It stores itself for static access, registers
 * the activity tracker, then sets up the database, the file downloader and the remote settings
 * service.
 */
package com.ixratia.app.app;

import android.app.Activity;
import android.app.Application;

import com.ixratia.app.service.InitService;
import com.ixratia.data.db.DatabaseManager;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 应用入口
 */
public class KrApplication extends Application {

    private static KrApplication application;

    public static KrApplication getBaseApplication() {
        return application;
    }

    /** 广点通广告: 这个版本不带广告 SDK, 没有要初始化的 */
    public static void initGDT(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Registered before any activity is created, so the tracker sees every screen.
        registerActivityLifecycleCallbacks(ActivityStackManager.get());
        DatabaseManager.INSTANCE.init(this);
        FileDownloader.setup(this);
        // 功能开关、AB 测试与服务端默认值
        InitService.start();
    }
}
