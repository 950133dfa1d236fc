/*
 * Keeps two lists of activities. One holds every live activity, filled by the lifecycle callbacks
 * the application registers. The other holds sign-in flow screens, which those screens add and
 * remove themselves. The live list lets callers close screens in bulk, find the newest article
 * detail screen, and read isExist to know whether the main screen is alive. The sign-in list is
 * closed in one step when sign-in finishes.
 */
package com.ixratia.app.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的页面 (由 KrApplication 注册的生命周期回调维护) 与登录流程的页面栈
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Screens are recognised by comparing these exact full class names with the activity's class
     * name.
     */
    private static final String MAIN = "com.ixratia.app.ui.MainActivity";
    private static final String WEB_DETAIL = "com.ixratia.app.module.detail.news.WebDetailActivity";
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /** 主页面是否存在 */
    public boolean isExist;

    /**
     * Kept in creation order, so the end of the list is the newest screen.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<Activity> logins = new ArrayList<>();

    public static ActivityStackManager get() {
        return INSTANCE;
    }

    /** 登录流程的页面 */
    public void add(Activity activity) {
        logins.add(activity);
    }

    public void remove(Activity activity) {
        logins.remove(activity);
    }

    /** 登录完成: 关闭登录流程的所有页面 */
    public void finishLoginsAct() {
        // Loops over a snapshot so the iteration is not disturbed if the list changes while
        // screens are being finished.
        for (Activity activity : new ArrayList<>(logins)) {
            activity.finish();
        }
        // Cleared at once rather than waiting for each screen to remove itself. A later remove of
        // an already cleared screen finds nothing and does nothing.
        logins.clear();
    }

    /** 关闭所有存活的页面; includeMain 为 false 时保留主页面 */
    public void finishActs(boolean includeMain) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (includeMain || !isMain(activity)) {
                activity.finish();
            }
        }
    }

    /** 最近打开的、还存活的文章详情页, 没有为 null */
    public Activity getWebDetailActivity() {
        // Scans from the newest end, so when several detail screens are open the most recently
        // created one is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (WEB_DETAIL.equals(activities.get(i).getClass().getName())) {
                return activities.get(i);
            }
        }
        return null;
    }

    private static boolean isMain(Activity activity) {
        return MAIN.equals(activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // Only ever turns the flag on here; creating a non-main screen cannot clear it.
        isExist |= isMain(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Recomputed from the remaining screens, so the flag stays true while another main-screen
        // instance is still alive.
        isExist = false;
        for (Activity a : activities) {
            isExist |= isMain(a);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
