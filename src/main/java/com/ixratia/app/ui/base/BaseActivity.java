/*
 * Base for activities. onCreate sets the subclass layout, binds views with ButterKnife, styles the
 * status bar and registers with the default EventBus, then calls initLayout and initData in that
 * order. onDestroy undoes this: dismissProgress, unregister, unbind. isInBackground tracks onStart
 * and onStop so callers can skip showing dialogs on a stopped page.
 */
package com.ixratia.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.ui.presenter.IPresenter;
import com.ixratia.lib.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类: 布局、ButterKnife 绑定、状态栏、EventBus 注册与初始化钩子
 */
public abstract class BaseActivity extends com.ixratia.lib.base.BaseActivity {

    /** 页面不可见 (onStop 之后), 此时不再弹出对话框 */
    public boolean isInBackground;
    protected IPresenter mPresenter;
    private Unbinder unbinder;

    public static Intent gIntent(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startIntent(Context context, Class<?> clz) {
        context.startActivity(gIntent(context, clz));
    }

    public abstract int provideLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutId());
        unbinder = ButterKnife.bind(this);
        transparent();
        // Registration comes after binding so event handlers can already use bound views.
        EventBus.getDefault().register(this);
        initLayout();
        initData(savedInstanceState);
    }

    /** 状态栏样式 */
    public void transparent() {
        StatusBarUtils.configStatusBarColor(this);
    }

    protected void initLayout() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void dismissProgress() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MessageEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInBackground = false;
    }

    @Override
    protected void onStop() {
        // Set before super so it already reads true while the activity stops.
        isInBackground = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }
}
