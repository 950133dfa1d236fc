/*
 * Hosts the app's main screen: a five-tab bottom bar whose fragments a MainPresenter creates,
 * restores and switches, and an audio bar driven by player callbacks. On a fresh start, initData
 * builds the fragments and routes the launch intent. It then chains the startup prompts: the
 * first-run sign guide, or else a version check. The check leads to a notification prompt, an
 * update dialog, or an activity-center popup, and the sign reminder appears when no popup is
 * picked. Player callbacks are posted to the UI thread before they touch mAudioBarView. Tab
 * fragments are saved in onSaveInstanceState under fixed tags and read back in initData by the
 * same tags, and EventBus messages carry numeric codes that trigger login follow-ups, guide
 * display or resource swaps.
 */
package com.ixratia.app.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.app.R;
import com.ixratia.app.R.id;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.app.ActivityStackManager;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.data.AppPreferences.PreferenceHelper;
import com.ixratia.app.entity.ActivityCenter;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.NewVersionMsg;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.log.EmailHelper;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.pool.CommentExecutorPool;
import com.ixratia.app.module.tabFound.FoundFragment2;
import com.ixratia.app.module.tabHome.HomeFragment2;
import com.ixratia.app.module.tabHome.activitiesCenter.ActivityCenterDialog;
import com.ixratia.app.module.tabInvest.InvestFragment;
import com.ixratia.app.module.userCredits.sign.UserSignGuideDialog;
import com.ixratia.app.module.userCredits.sign.UserSignReMindDialog;
import com.ixratia.app.player.AudioPlayManager;
import com.ixratia.app.player.AudioUiListener;
import com.ixratia.app.player.PlaybackCallback;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.player.view.KRAudioBarView;
import com.ixratia.app.push.gt.PushManager;
import com.ixratia.app.service.WebAppService;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.ui.base.BaseFragment;
import com.ixratia.app.ui.callback.MainViewCallback;
import com.ixratia.app.ui.dialog.OpenNotificationDialog;
import com.ixratia.app.ui.dialog.VersionUpdateDialog;
import com.ixratia.app.ui.fragment.PersonalFragment;
import com.ixratia.app.ui.fragment.SubscribeHomeFragment;
import com.ixratia.app.ui.presenter.MainPresenter;
import com.ixratia.app.user.bind.TipBindActivity;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.CommonUtils;
import com.ixratia.app.utils.DensityUtil;
import com.ixratia.app.utils.EncryptUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.app.utils.TimeUtils;
import com.ixratia.app.utils.TinkerPatchUpdater;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.microquation.linkedme.android.LinkedME;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity. Hosts five fragments used to show the main page:
 * Home、Subscribe、Find、Invest、Me
 */
@NBSInstrumented
public class MainActivity extends BaseActivity implements AudioUiListener, PlaybackCallback,
        MainViewCallback, TraceFieldInterface {
    /**
     * Int extra read in router. Its value is matched against the home tab container's view id, not
     * a tab index, and any other value does nothing.
     */
    public static final String showFragmentPos = "show_fragment_pos"; //跳转到指定Tab
    /**
     * Boolean extra; when true, router selects tab 4.
     */
    public static final String showTabMe = "show_tab_me"; //是否切换到Tab "我的"
    /**
     * Boolean extra; when true, router selects tab 0 and asks HomeFragment2 to refresh its current
     * page.
     */
    public static final String keyRefreshCurrentPage = "key_refresh_current_page";//刷新首页
    /**
     * Log tag used by onArticleMenuItemClicked.
     */
    public static final String actionModeTag = "actionMode";
    /**
     * Bundle keys for the tab fragments. getFragmentTag maps indexes 0–4 to them in this order,
     * and initData reads them back in the same order.
     */
    private static final String fragmentHome = "FRAGMENT_HOME";
    private static final String fragmentSubscribe = "FRAGMENT_SUBSCRIBE";
    private static final String fragmentFound = "FRAGMENT_FOUND";
    private static final String fragmentInvest = "FRAGMENT_INVEST";
    private static final String fragmentMe = "FRAGMENT_ME";
    /**
     * Bundle key under which onSaveInstanceState stores the presenter's current index.
     */
    private static final String fragmentNo = "FRAGMENT_NO"; //目前选择的Tab
    /*Tab*/
    @BindView(id.layout_main_tab) View layout_main_tab;
    /**
     * Bound from activity_main. Each tab has an icon and a text view whose selected states
     * selectTab sets together.
     */
    @BindView(id.audio_bar) KRAudioBarView mAudioBarView;
    @BindView(id.iv_main_tab_home_icon) ImageView iv_main_tab_home_icon;
    @BindView(id.iv_main_tab_home) ImageView iv_main_tab_home;
    @BindView(id.main_tab_home_text) TextView main_tab_home_text;
    @BindView(id.iv_main_tab_subscribe) ImageView iv_main_tab_subscribe;
    @BindView(id.main_tab_subscribe_text) TextView main_tab_subscribe_text;
    @BindView(id.iv_main_tab_found) ImageView iv_main_tab_found;
    @BindView(id.main_tab_found_text) TextView main_tab_found_text;
    @BindView(id.iv_main_tab_invest) ImageView iv_main_tab_invest;
    @BindView(id.main_tab_invest_text) TextView main_tab_invest_text;
    @BindView(id.iv_main_tab_me) ImageView iv_main_tab_me;
    @BindView(id.main_tab_me_text) TextView main_tab_me_text;
    /**
     * Red dot on the me tab, shown or hidden by updateMsgRed.
     */
    @BindView(id.tab_message_red) TextView tv_msg_red;
    /**
     * Red dot on the subscribe tab, toggled by updateSubscribeRed.
     */
    @BindView(R.id.tab_subscribe_red) TextView tab_subscribe_red;
    //投资新增引导
    private com.guideview.GuideViewHelper guideHelper;
    /**
     * Inflated guide bubble, kept so moveGuideView can slide it along with the tab bar.
     */
    private View guideLayoutView;
    /*Animation*/
    private ObjectAnimator rotateAnimator;
    /**
     * Both animators are created on first use and reused. rotateAnimator keeps its first view,
     * while scaleAnimatorSet is retargeted before each start.
     */
    private AnimatorSet scaleAnimatorSet;
    /**
     * Set in onActionModeStarted when no WebDetailActivity is on the stack; onResume finishes it
     * and clears it.
     */
    private ActionMode actionMode;
    //性能分析
    public NBSTraceUnit _nbs_trace;

    /**
     * check activity center
     * result null, or activity center
     */
    static final ActivityCenter pickActivityCenter(DataList<ActivityCenter> dataList) {

        // Runs inside requestActivityCenter's Rx chain and only looks at the first item. It
        // returns that item when its id is non-empty, differs from the id last saved under
        // key_activity_center_show, and cover_popup_show is set. For example, with "12" saved and
        // a first id of "12", it returns null, so each popup is offered once per id.
        List<ActivityCenter> data = dataList.items;

        // An empty list gives null, which showActivityCenterDialog turns into the sign reminder.
        if (CollectionUtils.isEmpty(data)) return null;

        ActivityCenter ac = data.get(0);
        if (ac == null) return null;

        String id = ac.id;
        String key = "key_activity_center_show";
        // The key is written only after the popup image has loaded, so a failed load lets the same
        // item be offered again on the next check.
        String show = PreferenceHelper.get().get(key, "");

        if (!TextUtils.isEmpty(id) && !id.equals(show)) {
            return ac.cover_popup_show ? ac : null;
        }
        return null;
    }

    /**
     * Maps a fragment list index to its save key; any index outside 0–4 gives an empty string.
     */
    private String getFragmentTag(@IntRange(from = 0, to = 5) int position) {
        switch (position) {
            case 0:
                return fragmentHome;
            case 1:
                return fragmentSubscribe;
            case 2:
                return fragmentFound;
            case 3:
                return fragmentInvest;
            case 4:
                return fragmentMe;
            default:
                return "";
        }
    }

    /**
     * Forwards the playing audio's id to the tab at index 1, and does nothing when that slot is
     * not a SubscribeHomeFragment.
     */
    private void syncSubscribeAudio(String audioId) {
        Fragment fm = presenter().getTab(1);
        if (fm == null || !(fm instanceof SubscribeHomeFragment)) return;

        ((SubscribeHomeFragment) fm).syncAudioInfo(audioId);
    }

    /**
     * Error sink for requestActivityCenter. It only logs, so a failed fetch shows neither the
     * popup nor the sign reminder.
     */
    static final void logError(Throwable e) {
        com.baiiu.log.Logger.e(e.toString());
    }

    /**
     * Spins the view one full turn in 500 ms. The animator is built with the first view passed in
     * and keeps it as its target on later calls.
     */
    private void rotateView(View v) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(v, "rotation", 0, 360);
            rotateAnimator.setDuration(500);
        }
        rotateAnimator.start();
    }

    /**
     * 投资引导图
     *
     * @param showNew 是否切换到Tab显示
     */
    private void showInvestGuide(boolean showNew) {
        // Once this preference is false, the guide never shows again.
        boolean isInvestGuideShow = PreferenceHelper.get().get("is_invest_guide_show", true);
        if (!isInvestGuideShow) return;
        // selectTab passes true for tab 1. If a guide is on screen, visiting the tab marks it seen
        // and dismisses it. With true and no guide, the method falls through and shows a fresh
        // one.
        if (showNew && guideHelper != null) {
            PreferenceHelper.get().put("is_invest_guide_show", false).commit(); //第一次即不显示
            guideHelper.dismissAll();
            guideHelper = null;
            return;
        }
        // Dismisses any earlier guide, so repeated calls from onCreate and event 1021 don't stack
        // overlays.
        if (guideHelper != null) guideHelper.dismissAll();

        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The content root supplies the layout params, but the view is not attached here.
        guideLayoutView = LayoutInflater.from(this).inflate(R.layout.view_guide_invest, rootView, false);

        int xOffset = DensityUtil.dip2px(0f);
        // Offset is 10dp in pixels minus the status bar height. If 10dp is 30px and the status bar
        // is 72px, the bubble is shifted by -42px.
        int yOffset = DensityUtil.dip2px(10f) - ScreenUtils.getStatusHeight(this);
        // Anchors the bubble to the subscribe tab icon on a transparent background, lit as a
        // rectangle.
        guideHelper = new com.guideview.GuideViewHelper(rootView)
                .alpha(0)//此为透明背景色
                .addView(findViewById(id.iv_main_tab_subscribe), guideLayoutView, 2, -xOffset, yOffset)
                .type(com.guideview.LightType.Rectangle);
        guideHelper.postShow();
    }

    /**
     * Bounces the icon through scales 1, 0.85, 1.05, 0.95, 1 on both axes over 500 ms. The set is
     * built once, and setTarget points both child animators at the current view before each start.
     */
    private void playScaleAnimation(View view) {
        if (scaleAnimatorSet == null) {
            ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.85f, 1.05f, 0.95f, 1);
            ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.85f, 1.05f, 0.95f, 1);
            scaleAnimatorSet = new AnimatorSet();
            scaleAnimatorSet.setDuration(500);
            scaleAnimatorSet.playTogether(sx, sy);
        }
        scaleAnimatorSet.setTarget(view);
        scaleAnimatorSet.start();
    }

    /**
     * Slides the bubble down 90dp while the tab bar is collapsed and back to 0 when it is
     * restored, over 250 ms, so it follows animeMainTab.
     */
    private void moveGuideView(boolean hide) {
        if (guideLayoutView == null) return;

        int y = hide ? DensityUtil.dip2px(90) : 0;
        ViewCompat.animate(guideLayoutView)
                .translationY(y)
                .setDuration(250)
                .start();
    }

    /**
     * Opens the developer options screen by class name. Returning true matches the long-click
     * listener contract.
     */
    private boolean startDevOptions(View view) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.ixratia.app.ui.DevOptionsActivity");
        startActivity(intent);
        return true;
    }

    private void initExtras() {
    }

    private void showNotificationDialog(){
        OpenNotificationDialog.showDialog(this);
    }

    /**
     * Returns false only when push is off in prefs and the current version was already recorded.
     * Otherwise it records the version and asks for the prompt whenever system notifications are
     * off. So a user with push off is asked at most once per version, while one with push on is
     * asked on every check until notifications are enabled.
     */
    private boolean shouldPromptNotification() {

        boolean enablePush = PreferenceHelper.get().get("app_open_push", true);
        String readerVersion = PreferenceHelper.get().get("app_version", "");
        String version = AppVersionUtils.getKrVersionCode();

        if (!enablePush && version.equals(readerVersion)) return false;

        PreferenceHelper.get().put("app_version", version).commit();

        return !CommonUtils.isNotificationEnabled(this);
    }

    private void initCallbacks() {
    }

    /**
     * Starts main in a new task and clears activities above it; a null context is ignored.
     */
    public static void startToMain(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Same as above, but copies the given extras so router can act on them.
     */
    public static void startToMain(Context context, @Nullable Bundle intentData) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (intentData != null) intent.putExtras(intentData);
            context.startActivity(intent);
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EncryptUtils.check();
        //初始化用户信息
        UserManager.getInstance().initUserInfo();

        // The presenter holds the fragment list and the current index. presenter() casts
        // mPresenter back to it, so this must run before any presenter() call.
        mPresenter = new MainPresenter(this, getSupportFragmentManager());

        //恢复保存的Tab状态
        if (savedInstanceState != null) {
            // -1 marks a missing index, and tab 0 is then selected.
            int position = savedInstanceState.getInt(fragmentNo, -1);
            // Reuses fragments the system restored so no duplicates get added, and creates only
            // the missing ones. They must be added in index order 0–4 to match getFragmentTag.
            BaseFragment home = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentHome);
            BaseFragment subscribe = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentSubscribe);
            BaseFragment found = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentFound);
            BaseFragment invest = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentInvest);
            BaseFragment me = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, fragmentMe);
            //按照上面的顺序
            presenter().addFragment(home != null ? home : new HomeFragment2());
            presenter().addFragment(subscribe != null ? subscribe : new SubscribeHomeFragment());
            presenter().addFragment(found != null ? found : new FoundFragment2());
            presenter().addFragment(invest != null ? invest : new InvestFragment());
            presenter().addFragment(me != null ? me : new PersonalFragment());
            presenter().tabSelect(position == -1 ? 0 : position, id.main_fl);

            presenter().currentIndex = position;
        } else {
            //添加fragments
            presenter().initFragments();
            //添加到main_fl上
            presenter().initAdd(id.main_fl);

            presenter().init();

            // Fresh starts route the launch intent here; later intents arrive through onNewIntent.
            router(getIntent());

            initExtras();

            //显示签到引导，未显示引导时检查升级
            if (showUserSignGuide()) {
                //自动检查升级
                requestVersionUpdate();
            }
            //补丁更新
            TinkerPatchUpdater.checkPatchUpdate();
        }

    }

    /**
     * Click handler for the sign guide dialog and RetryClickListener. It starts the version check
     * that the first-run guide postponed.
     */
    final void onRetryClick(View v) {
        requestVersionUpdate();
    }

    @NBSInstrumented
    static final class RetryClickListener implements View.OnClickListener {
        /**
         * Wraps onRetryClick in click-trace enter and exit calls.
         */
        private final MainActivity activity;

        RetryClickListener(MainActivity mainActivity) {
            this.activity = mainActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.onRetryClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 显示运营中心弹窗
     */
    final void showActivityCenterDialog(ActivityCenter ac) {
        //do not show the dialog, and trigger the sign reminder dialog
        if (ac == null) {
            UserSignReMindDialog.init(this);
            return;
        }

        String url = ac.cover_popup;
        // Preloads the cover into Glide's source disk cache and opens the dialog only once the
        // image is ready. A failed load only logs, so neither the popup nor the reminder appears.
        Glide.with(ResourceUtils.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        String msg = e == null ? "Glide exception: e is null" : e.toString();
                        com.baiiu.log.Logger.e(msg);
                        // Returning false leaves the failure to Glide's usual handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // 图片加载完时页面可能已销毁
                        if (getSupportFragmentManager().isDestroyed()) return true;
                        // Added with commitAllowingStateLoss because the load can finish after
                        // state is saved. The id is stored afterwards so pickActivityCenter won't
                        // offer the same popup again.
                        Fragment fragment = ActivityCenterDialog.instance(url, ac.url);
                        getSupportFragmentManager().beginTransaction().add(fragment, ActivityCenterDialog.class.getName()).commitAllowingStateLoss();
                        PreferenceHelper.get().put("key_activity_center_show", ac.id).commit();
                        // Returning true tells Glide the ready resource was handled here.
                        return true;
                    }
                })
                .preload();

    }

    /**
     * Result handler of requestVersionUpdate. A due notification prompt takes priority and ends
     * the chain. Otherwise the server code is compared with the build code and with version_code
     * from prefs.
     */
    final void showVersionUpdate(NewVersionMsg nvm) {
        if (shouldPromptNotification()) {
            showNotificationDialog();
        } else {
            // All three default to 0, and parsing stops at the first bad value. For example, a
            // non-numeric server version leaves versionCode at 0, so no update is offered.
            int buildCode = 0, versionCode = 0, localVc = 0;
            try {
                buildCode = Integer.parseInt(AppVersionUtils.getKrVersionCode());
                localVc = PreferenceHelper.get().get("version_code", 0);
                versionCode = Integer.parseInt(nvm.getVersion());
            } catch (NumberFormatException e) {
                //解析失败的版本号按0处理
            }

            String url = nvm.getUrl();
            if (versionCode > buildCode) {//需要更新
                // Shown when forced or when the server code is newer than the stored version_code.
                // For example, build 100, server 105, stored 105 and not forced gives no dialog,
                // and the flow falls through to the activity center.
                if (nvm.isForce() || versionCode > localVc) {//强制更新或者当前版本小于服务器版本
                    List<String> msgList = nvm.getUpdateMsg();
                    StringBuilder builder = new StringBuilder();
                    // Joins the update notes with newlines and no trailing break: ["a","b"]
                    // becomes "a\nb".
                    for (int i = 0, size = msgList.size(); i < size; i++) {
                        builder.append(msgList.get(i));
                        if (i != size - 1) {
                            builder.append("\n");
                        }
                    }
                    VersionUpdateDialog.showDialog(this, versionCode, builder.toString(), url);
                } else {//版本不需更新，则拉取运营中心信息
                    requestActivityCenter();
                }
            } else {//版本不需更新，则拉取运营中心信息
                requestActivityCenter();
            }
        }
    }

    /**
     * Runs on the UI thread via refreshAudioInfo. It syncs the subscribe tab first, then the bar.
     */
    final void onAudioChanged(Audio audio) {
        syncSubscribeAudio(String.valueOf(audio.getId()));

        if (mAudioBarView != null) mAudioBarView.refreshAudioInfo(audio);
    }

    final void onLoadingChanged(boolean isLoading) {
        if (mAudioBarView != null) mAudioBarView.refreshLoading(isLoading);
    }

    /**
     * Only tabs 0 and 1 react. expand hides the bar and false shows it again, but only while the
     * player's audio list is not empty.
     */
    public void animeAudioBar(boolean expand) {
        if (presenter().currentIndex != 0 && presenter().currentIndex != 1) return; //非首页和订阅不做动画

        if (mAudioBarView != null) {
            List<Audio> list = AudioPlayManager.getAudioList();
            if (CollectionUtils.notEmpty(list))
                mAudioBarView.setVisibility(expand ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Slides the tab bar down by its own measured height, or back to 0, over 300 ms; the guide
     * bubble moves with it.
     */
    public void animeMainTab(boolean expand) {
        if (expand) //collapse MainTab
            ViewCompat.animate(layout_main_tab)
                    .translationY(layout_main_tab.getMeasuredHeight())
                    .setDuration(300).start();
        else//restore MainTab
            ViewCompat.animate(layout_main_tab)
                    .translationY(0)
                    .setDuration(300)
                    .start();
        moveGuideView(expand);
    }

    /**
     * Error path of the version check. It takes the same branch as showVersionUpdate, minus the
     * update dialog.
     */
    final void onVersionCheckError(Throwable e) {
        if (shouldPromptNotification()) {
            showNotificationDialog();
        } else {
            requestActivityCenter();
        }
    }

    /**
     * Shows the sign guide only on the first call and records that. In that case it returns false,
     * so initData skips the version check and the guide's click listener starts it instead. Later
     * calls return true.
     */
    boolean showUserSignGuide() {

        boolean isShowSign = false;
        if (PreferenceHelper.get().get("user_sign_guide_show", true)) {
            UserSignGuideDialog guideDialog = UserSignGuideDialog.instance();
            guideDialog.setOnClickListener(this::onRetryClick);
            guideDialog.show(this);
            PreferenceHelper.get().put("user_sign_guide_show", false).commit();
        } else {
            isShowSign = true;
        }
        return isShowSign;
    }

    /**
     * Bound until DESTROY, so results after the activity is gone are dropped. Success goes to
     * showVersionUpdate and errors to onVersionCheckError.
     */
    void requestVersionUpdate() {
        ApiFactory.getLoginNetAPI()
                .checkVersionUpdate(0, "android")
                .map(ResponseExtractor.extractResponse())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::showVersionUpdate, this::onVersionCheckError);
    }

    /**
     * Maps each tab container to its index 0–4. Passing true as the third argument distinguishes
     * taps from the restore and routing calls, which omit it.
     */
    @OnClick({id.main_tab_home_rl, id.main_tab_subscribe_rl, id.main_tab_found_rl, id.main_tab_me_rl, id.main_tab_invest_rl})
    public void click(View view) {
        switch (view.getId()) {
            case id.main_tab_home_rl://首页
                presenter().tabSelect(0, id.main_fl, true);
                break;
            case id.main_tab_subscribe_rl:// 订阅
                presenter().tabSelect(1, id.main_fl, true);
                break;
            case id.main_tab_found_rl://发现
                presenter().tabSelect(2, id.main_fl, true);
                break;
            case id.main_tab_invest_rl://投资
                presenter().tabSelect(3, id.main_fl, true);
                break;
            case id.main_tab_me_rl://我
                presenter().tabSelect(4, id.main_fl, true);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the activity list and reduces it to at most one item with pickActivityCenter. A null
     * result still reaches showActivityCenterDialog, which then shows the sign reminder.
     */
    void requestActivityCenter() {
        ApiFactory.newsApi().activityCenterList("", 2)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .map(ResponseExtractor.extractResponse())
                .map(MainActivity::pickActivityCenter)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::showActivityCenterDialog, MainActivity::logError);
    }

    /**
     * These run on the UI thread for the player callbacks below, and each ignores a missing bar.
     */
    final void refreshAudioControls() {
        if (mAudioBarView != null) mAudioBarView.refreshControllerButton();
    }

    final void refreshAudioProgress() {
        if (mAudioBarView != null) mAudioBarView.refreshProgress();
    }

    final void refreshAudioPlayPause() {
        if (mAudioBarView != null) mAudioBarView.refreshPlayPauseButton();
    }

    //----------------------- mvp-view implement -----------------------//
    @Override
    public void initListener() {
    }

    /**
     * Selects the home tab when views are set up and refreshes the me-tab dot.
     */
    @Override
    public void initView() {
        presenter().tabSelect(0, id.main_fl);
        updateMsgRed();

    }

    @Override
    public void initData() {
        //更新用户信息
        UserManager.getInstance().getUserDetail();
    }

    /**
     * While a WebDetailActivity is on the stack, text selection is handed to it. Otherwise the
     * mode is kept so onResume can finish it, and the article menu replaces the default items.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        EmailHelper.logDebugInfo("actionMode: MainAct--->onActionModeStarted");
        WebDetailActivity wda = (WebDetailActivity) ActivityStackManager.get().getWebDetailActivity();
        if (wda != null) {
            wda.onActionModeStarted(mode);
            EmailHelper.logDebugInfo("actionMode: Main#webDetailActivity#onActionModeStarted");
        } else {
            this.actionMode = mode;
            Menu menu = mode.getMenu();
            menu.clear();//clean menu.
            try {
                // Tries the mode's inflater first; on failure it clears the menu and uses the
                // activity's inflater instead.
                mode.getMenuInflater().inflate(R.menu.menu_article, menu);//custom menu.
                EmailHelper.logDebugInfo("actionMode: Main#actionMode.getMenuInflater()");
            } catch (Exception e) {
                com.baiiu.log.Logger.e(e.toString());
                menu.clear();
                getMenuInflater().inflate(R.menu.menu_article, menu);
                EmailHelper.logDebugInfo("actionMode: Main#getMenuInflater().inflate()");
            }
            super.onActionModeStarted(mode);
        }
    }

    /**
     * Clicks are forwarded only while a WebDetailActivity is on the stack; otherwise they are
     * logged and dropped.
     */
    public void onArticleMenuItemClicked(MenuItem item) {
        com.baiiu.log.Logger.d(actionModeTag, "MainAct--->onArticleMenuItemClicked");
        EmailHelper.logDebugInfo("ActionMode: Main#onArticleMenuItemClicked");
        WebDetailActivity wda = (WebDetailActivity) ActivityStackManager.get().getWebDetailActivity();
        if (wda != null) {
            wda.onArticleMenuItemClicked(item);
            EmailHelper.logDebugInfo("ActionMode: Main#webDetailActivity#onArticleMenuItemClicked");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before anything else. The NoSuchFieldError branch enters the method with
        // a null trace unit when the field can't be reached.
        NBSTraceEngine.startTracing(this.getClass().getName());
        try {
            NBSTraceEngine.enterMethod(_nbs_trace, "MainActivity#onCreate", null);
        } catch (NoSuchFieldError e) {
            NBSTraceEngine.enterMethod(null, "MainActivity#onCreate", null);
        }
        ActivityStackManager.get().finishActs(false);
        super.onCreate(savedInstanceState);
        //push
        PushManager.init();

        // Creates the deep-link instance with the application context only when none exists, then
        // sets it to immediate mode.
        if (LinkedME.getInstance() == null) {
            LinkedME.getInstance(getApplicationContext());
        }
        LinkedME.getInstance().setImmediate(true);

        mAudioBarView.addOnPlaybackCallBack(this);
        // Runs on every creation; it returns at once if the guide was already seen.
        showInvestGuide(false);

        KrApplication.initGDT(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        //清空过期文件
        WebAppService.deleteOldDir();
        // Clears the comment executor pool and Glide's memory cache before the base teardown.
        CommentExecutorPool.clearPool();
        //释放内存
        Glide.get(this).clearMemory();

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Codes are plain ints, and any code not listed is ignored.
        switch (event.MessageEventCode) {
            // Code 1010 runs the post-login steps: cookie web view, push alias, user details, a
            // forced bind screen when no phone is stored, analytics identity and login events, and
            // a device report.
            case 1010:
                //添加 CookieView
                UserManager.getInstance().setCookieWebView();
                PushManager.bindAlias();
                //拉去个人所有信息
                UserManager.getInstance().getUserDetail();
                //检查用户是否绑定手机号,未绑定手机号强制绑定手机号
                if (TextUtils.isEmpty(UserManager.getInstance().getPhone())) {
                    TipBindActivity.start(this, true);
                }
                //同步用户ID
                SensorsTracker.identify();
                //login track
                SensorsTracker.login();
                //媒体相关
                SensorsTracker.trackMediaLogin();
                PushManager.userDevice(null);
                break;
            // Code 1021 shows the guide again unless it was already seen.
            case 1021:
                showInvestGuide(false);
                break;
            case 1042: {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            // Code 1081 hides the audio bar.
            case 1081: {
                if (mAudioBarView != null) mAudioBarView.setVisibility(View.GONE);
                break;
            }
            // Code 7101 replaces the web app resources.
            case 7101: {
                WebAppService.replaceResource();
                break;
            }
            default: {

            }
        }
    }

    @Override
    public void onFailure(String message, int code) {
    }

    /**
     * Back is first offered to BackPressHelper. If finishAllView returns false, the event is
     * consumed and the activity stays open; only true lets the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (com.github.backpress.core.BackPressHelper.handleBackPress(this)) {
                    return true;
                }
                if (!presenter().finishAllView()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Routes intents delivered to the running instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        router(intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    /**
     * Finishes an action mode left over from text selection when the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Only fragments that are currently added are saved, each under the tag of its index, with the
     * current index under fragmentNo; initData reads them back by the same tags.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //fragment不为空且被add的时候进行存储
        if (outState != null && presenter() != null && presenter().fragmentManager != null
                && presenter().fragments != null) {
            List<BaseFragment> fragmentList = presenter().fragments;
            for (int i = 0, size = fragmentList.size(); i < size; i++) {
                BaseFragment fragment = fragmentList.get(i);
                if (fragment != null && fragment.isAdded()) {
                    getSupportFragmentManager().putFragment(outState, getFragmentTag(i), fragment);
                }
            }
            outState.putInt(fragmentNo, presenter().currentIndex);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Player callbacks are registered only between onStart and onStop, so the bar isn't
        // updated while the screen is stopped.
        AudioPlayManager.addAudioCallback(this, this);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        AudioPlayManager.removeAudioCallback(this);
        super.onStop();
    }

    /**
     * Casts the base presenter; this is only valid after initData has created it.
     */
    public MainPresenter presenter() {
        return (MainPresenter) mPresenter;
    }


    @Override
    public void refreshAudioInfo(final Audio audio) {
        // Each player callback goes through runOnUiThread, which runs at once on the main thread
        // and queues otherwise.
        runOnUiThread(() -> onAudioChanged(audio));
    }

    @Override
    public void refreshControllerButton() {
        runOnUiThread(() -> refreshAudioControls());
    }

    @Override
    public void refreshLoading(final boolean isLoading) {
        runOnUiThread(() -> onLoadingChanged(isLoading));
    }

    @Override
    public void refreshNavigation() {

    }

    @Override
    public void refreshPlayPauseButton() {
        runOnUiThread(() -> refreshAudioPlayPause());
    }

    @Override
    public void refreshProgress() {
        runOnUiThread(() -> refreshAudioProgress());
    }

    /**
     * Jump to the target fragment from the outside.
     *
     * @see #showFragmentPos
     * @see #showTabMe
     */
    public void router(Intent intent) {
        if (intent == null) return;

        //scheme跳转
        String scheme = intent.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equals("kr36")) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && host.equals("open")) {
                    try {
                        String path = uri.getPath();
                        if ("/web".equals(path)) {
                            String url = uri.getQueryParameter("url");
                            // The url is offered to UrlRouter first. A plain web screen opens only
                            // when UrlRouter doesn't handle it and the url is non-empty, and any
                            // exception is swallowed.
                            if (!UrlRouter.urlHandler(this, url, false) && !TextUtils.isEmpty(url)) {
                                WebActivity.startWebActivity(this, url);
                            }
                        }
                    } catch (Exception e) {
                        //Do nothing
                    }
                    return;
                }
            }
        }


        //切换到我的Tab，并通知弹出登录页面
        if ("meToLogin".equals(intent.getStringExtra("TYPE"))) {
            // Selects tab 4, then posts event 1066 for listeners there.
            presenter().tabSelect(4, id.main_fl);
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.MessageEventCode = 1066;
            EventBus.getDefault().post(messageEvent);
        }
        switch (intent.getIntExtra(showFragmentPos, -1)) {
            // Only the home container's view id matches. It selects tab 0 and posts event 1076.
            case id.main_tab_home_rl:
                MainPresenter homePresenter = presenter();
                if (homePresenter != null) homePresenter.tabSelect(0, id.main_fl);
                EventBus.getDefault().post(new MessageEvent(1076));
                break;
            default:
                break;
        }
        if (intent.getBooleanExtra(showTabMe, false)) {
            MainPresenter mePresenter = presenter();
            if (mePresenter != null) mePresenter.tabSelect(4, id.main_fl);
        }

        if (intent.getBooleanExtra(keyRefreshCurrentPage, false)) {
            MainPresenter refreshPresenter = presenter();
            if (refreshPresenter != null) {
                // Selects home, then tells the HomeFragment2 at index 0 to refresh.
                refreshPresenter.tabSelect(0, id.main_fl);
                Fragment fm = refreshPresenter.getTab(0);
                if (fm != null && fm instanceof HomeFragment2) {
                    ((HomeFragment2) fm).refreshCurrentPage();
                }
            }
        }
    }

    //----------------------- mvp-callback implement -----------------------//
    @Override
    public void selectTab(int position, boolean fromClick) {
        // Re-selection is detected against the presenter's currentIndex. Tab states are rewritten
        // only when the index differs, while the per-tab branch below always runs.
        boolean isSameSelected = presenter().currentIndex == position;

        //AudioBarView only shows on the home and subscribe tabs
        if (mAudioBarView != null) {
            // Outside tabs 0 and 1 the bar is hidden; inside them it is shown only when the audio
            // list is not empty.
            if (position == 0 || position == 1) {
                List<Audio> list = AudioPlayManager.getAudioList();
                if (CollectionUtils.notEmpty(list))
                    mAudioBarView.setVisibility(View.VISIBLE);
            } else {
                mAudioBarView.setVisibility(View.GONE);
            }
        }

        if (!isSameSelected) {
            // Hides the home refresh icon on any tab change; case 0 below shows it again.
            iv_main_tab_home_icon.setVisibility(View.GONE);
            iv_main_tab_home.setSelected(position == 0);
            main_tab_home_text.setSelected(position == 0);

            iv_main_tab_subscribe.setSelected(position == 1);
            main_tab_subscribe_text.setSelected(position == 1);     //订阅

            iv_main_tab_found.setSelected(position == 2);
            main_tab_found_text.setSelected(position == 2);

            iv_main_tab_invest.setSelected(position == 3);
            main_tab_invest_text.setSelected(position == 3);

            iv_main_tab_me.setSelected(position == 4);
            main_tab_me_text.setSelected(position == 4);
        }

        switch (position) {
            case 0:
                SensorsTracker.trackPage("page_home");
                iv_main_tab_home_icon.setVisibility(View.VISIBLE);
                //点击再次选择首页时，才做此刷新动画
                if (fromClick && isSameSelected) {
                    rotateView(iv_main_tab_home_icon);
                    EventBus.getDefault().post(new MessageEvent(1077));
                }
                break;
            case 1:
                SensorsTracker.trackPage("page_kaike");
                if (fromClick) {
                    playScaleAnimation(iv_main_tab_subscribe);
                }
                // Visiting tab 1 marks the guide seen and dismisses it, if one is showing.
                showInvestGuide(true);
                break;
            case 2:
                SensorsTracker.trackPage("page_discover");
                if (fromClick) {
                    playScaleAnimation(iv_main_tab_found);
                }
                break;
            case 3:
                SensorsTracker.trackPage("page_investor");
                if (fromClick) {
                    playScaleAnimation(iv_main_tab_invest);
                }

                // Re-selecting tab 3 posts event 7001, whether it came from a tap or not.
                if (isSameSelected) { //再次选择
                    EventBus.getDefault().post(new MessageEvent(7001));
                }
                break;
            case 4:
                SensorsTracker.trackPage("page_me");
                // Stores today's date as the me-tab visit, which updateMsgRed compares with today,
                // then posts event 1060.
                PreferenceHelper.get().put("TODAY_CLICK_ME_TAB", TimeUtils.toyyyy_mm_dd(System.currentTimeMillis())).commit();
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.MessageEventCode = 1060;
                EventBus.getDefault().post(messageEvent);
                if (fromClick) {
                    playScaleAnimation(iv_main_tab_me);
                }
                break;
            default:
        }
    }

    @Override
    public void syncPlayState() {
        // Same index-1 check as syncSubscribeAudio, but syncs play state instead of the audio id.
        Fragment fm = presenter().getTab(1);
        if (fm == null || !(fm instanceof SubscribeHomeFragment)) return;

        ((SubscribeHomeFragment) fm).syncAudioState();
    }

    @Override
    public void transparent() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
    }


    /**
     * The dot shows when comment or feedback messages are enabled, or when clickedToday ends true.
     * With no saved date, clickedToday stays true and the dot shows. With a saved date, it is true
     * only when that date is before today and SIGNED_TODAY is set. For example, visited yesterday
     * and signed gives true, while visited today gives false.
     */
    public void updateMsgRed() {
        boolean comment = PreferenceHelper.get().get("personal_msg_enable_comment", false);
        boolean feedback = PreferenceHelper.get().get("personal_msg_enable_feedback", false);
        boolean showMsgTab = comment || feedback;

        boolean signed = PreferenceHelper.get().get("SIGNED_TODAY", false);

        boolean clickedToday = true;
        String saveDay = PreferenceHelper.get().get("TODAY_CLICK_ME_TAB", "");
        if (!TextUtils.isEmpty(saveDay)) {
            long tabTime = TimeUtils.getTodayTime(saveDay);
            long currentDay = TimeUtils.getTodayTime(TimeUtils.toyyyy_mm_dd(System.currentTimeMillis()));
            com.baiiu.log.Logger.d("MainActTime", tabTime + "," + currentDay);
            clickedToday = currentDay > tabTime;
            clickedToday &= signed;
        }

        tv_msg_red.setVisibility(!(showMsgTab | clickedToday) ? View.GONE : View.VISIBLE);

    }

    public void updateSubscribeRed(boolean isOpen) {
        // Called from outside this class with the subscribe dot state.
        tab_subscribe_red.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }
}
