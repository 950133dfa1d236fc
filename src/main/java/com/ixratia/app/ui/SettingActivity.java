/*
 * Drives the settings screen: shows and clears the cache size, stores the audio auto-play switch,
 * opens the push, bind, about and share screens, and logs the user out after a confirmation
 * dialog. Cache clearing and logout both use one reused progress dialog, then handler delays to
 * update it and to dismiss it and finish the screen. onDestroy removes every pending handler
 * callback and dismisses the dialog, so the delayed steps do not run on a destroyed activity.
 */
package com.ixratia.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.data.AppPreferences.AudioSettings;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.detail.cache.MemoryCacheManager;
import com.ixratia.app.module.userBusiness.push.manager.PushManagerFragment;
import com.ixratia.app.module.userBusiness.setting.AboutFragment;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.user.bind.BindActivity;
import com.ixratia.app.utils.AccountManager;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.DataCleanUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SettingActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener,
        TraceFieldInterface {
    @BindView(R.id.cache_size) TextView mCacheSizeView;
    @BindView(R.id.switch_auto_play) SwitchCompat mAutoPlaySwitch;
    @BindView(R.id.setting_exit) TextView mSettingExitView;
    public NBSTraceUnit traceUnit;
    /**
     * Carries the delayed cache and logout steps; its queue is emptied in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Created on first use and reused for every later message.
     */
    private KRProgressDialog progressDialog;

    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }
        progressDialog.show(message);
    }

    @Override protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The flag decides whether to wipe the disk cache, the read records and the webapp
     * preferences; either way the label is refreshed with the current total, so false only
     * refreshes the display.
     */
    private void clearCache(boolean showToast) {
        if (showToast) {
            DataCleanUtils.clearAllCache(KrApplication.getBaseApplication());
            ArticleReadUtils.clear();
            PreferenceHelper.get("webapp").clear();
        }
        mCacheSizeView.setText(DataCleanUtils.getTotalCacheSize(KrApplication.getBaseApplication()));
    }

    /**
     * The title fills both title and rawTitle, and the URL fills both content and url.
     */
    private void share() {
        String title = getString(R.string.setting_share_title);
        String description = getString(R.string.setting_share_description);
        String url = getString(R.string.setting_share_url);
        ShareEntity shareInfo = new ShareEntity.ShareEntityBuilder().from(12)
                                                                    .title(title)
                                                                    .rawTitle(title)
                                                                    .description(description)
                                                                    .content(url)
                                                                    .url(url)
                                                                    .build();
        ShareHandlerActivity.start(this, shareInfo);
    }

    private void closeActivity() {
        finish();
    }

    public static void startSettingActivity(Context context) {
        startIntent(context, SettingActivity.class);
    }

    @Override public int provideLayoutId() {
        return R.layout.activity_setting;
    }

    @Override public void transparent() {
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.colorPrimary));
    }

    /**
     * The switch listener is attached after setChecked, so restoring the stored value does not
     * write it back through onCheckedChanged.
     */
    @Override protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.setting_name);
        // The logout entry is hidden for signed-out users.
        if (!AccountManager.UserManager.getInstance().isLogin()) mSettingExitView.setVisibility(View.GONE);
        clearCache(false);
        mAutoPlaySwitch.setChecked(AudioSettings.getAudioPlayStatus());
        mAutoPlaySwitch.setOnCheckedChangeListener(this);
    }

    @Override protected void setupActionBar(ActionBar actionBar) {
        actionBar.setDisplayUseLogoEnabled(true);
    }

    /**
     * Only the auto-play switch is handled; its new state is stored at once.
     */
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_auto_play:
                AudioSettings.setEnableAudioAutoPlay(isChecked);
                break;
        }
    }

    @OnClick({R.id.push_zone, R.id.bind_zone, R.id.cache_zone, R.id.about_zone, R.id.share_zone, R.id.setting_exit})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.push_zone:
                SensorsTracker.trackClick("click_setting_push");
                startActivity(ContainerToolbarActivity.newInstance(this, "推送管理",
                        PushManagerFragment.class.getName()));
                break;
            case R.id.bind_zone:
                // 如果未登录的话，跳转到登录界面
                if (!AccountManager.UserManager.getInstance().goLogin(this)) {
                    BindActivity.start(this);
                }
                break;
            case R.id.cache_zone:
                // Timeline: at 0 ms the loading text shows and the disk caches are cleared
                // synchronously; at 800 ms the text changes to the finished message; at 1100 ms
                // the dialog closes and the screen finishes. The memory cache is cleared right
                // after the callbacks are posted.
                showProgress(getString(R.string.setting_clear_cache_loading));
                clearCache(true);
                // 800毫秒后，更新进度框提示
                handler.postDelayed(this::updateClearCacheMessage, 800);
                // 1100毫秒后，teminate 进度条
                handler.postDelayed(this::dismissAndFinish, 1100);
                // 清除内存缓存
                MemoryCacheManager.getInstance().clearMemoryCache();
                break;
            case R.id.about_zone:
                AboutFragment.start(SettingActivity.this);
                break;
            case R.id.share_zone:
                share();
                break;
            case R.id.setting_exit:
                // The choice made in the dialog is handled by onExitConfirmed.
                new KrDialog.Builder().content(getString(R.string.setting_exit_dialog_content))
                                      .build()
                                      .setListener(this::onExitConfirmed)
                                      .showDialog(getSupportFragmentManager());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 更新清楚缓存的信息
     */
    final void updateClearCacheMessage() {
        // progressDialog is already set, because showProgress runs before this callback is posted.
        progressDialog.setMessage(getString(R.string.setting_clear_cache_finish));
    }

    /**
     * 关闭对话框同时，关闭 activity
     */
    final void dismissAndFinish() {
        // Shared last step of both cache clearing and logout.
        dismissProgress();
        finish();
    }

    /**
     * Back finishes the screen and still passes the key on to the superclass.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen and consumes the event.
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The lifecycle overrides below only report to the trace engine before delegating to super.
     */
    @Override public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override protected void onDestroy() {
        // Dropping the pending callbacks stops dismissAndFinish or the message update from running
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        dismissProgress();
        super.onDestroy();
    }

    final void onExitConfirmed(DialogInterface dialog, int which) {
        // Only the positive button acts: the account exits and 1500 ms later the dialog closes and
        // the screen finishes; any other button changes nothing here.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                showProgress("");
                AccountManager.UserManager.getInstance().exit();
                handler.postDelayed(this::dismissAndFinish, 1500);
                break;
        }
    }
}
