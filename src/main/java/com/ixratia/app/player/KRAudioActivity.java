/*
 * Shows the player screen for one audio item and keeps it in step with the shared player. The
 * screen binds views, listens for service errors and download-status broadcasts, and drives an
 * AudioDetailPresenter that reports back through updateAudioDetail, updateCommentCount and
 * updateStatusView. A launch from a notification loads straight from the intent; any other launch
 * waits for AudioPlayManager.connect and then calls reloadFromIntent. Player callbacks are
 * attached in onStart and detached in onStop, and each one runs its UI update through
 * runOnUiThread. View tags carry state between steps: the current AudioListItem sits on the share,
 * follow and menu views, and the Columns sit on the column name view, where the click handlers
 * read them back.
 */
package com.ixratia.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.data.db.DatabaseManager;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.app.KrApplication;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.base.widget.favorite.FavoriteView;
import com.ixratia.app.entity.AudioInfo;
import com.ixratia.app.entity.Columns;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.module.comment.CommentFragment2;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.ShareTextHelper;
import com.ixratia.app.module.common.share.bean.ShareBean;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.tabHome.listAudio.detail.AudioDetailContract;
import com.ixratia.app.module.tabHome.listAudio.detail.AudioDetailPresenter;
import com.ixratia.app.module.tabHome.listAudio.model.AudioListItem;
import com.ixratia.app.module.detail.column.AudioHomeActivity;
import com.ixratia.app.module.detail.column.ColumnHomeActivity;
import com.ixratia.app.module.userBusiness.note.EnTypefaceProvider;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.player.view.KRAudioPlayerView;
import com.ixratia.app.service.InitService;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.ui.dialog.FollowGuideDialog;
import com.ixratia.app.ui.dialog.KrDialog;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.JsonUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.NetworkUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.ixratia.login.entity.Status;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the player's UI listener and as the host that supplies status
 * bar settings to StatusBarUtils.
 */
@NBSInstrumented
public class KRAudioActivity extends SwipeBackActivity implements AudioDetailContract.AudioDetailView, AudioUiListener,
        StatusBarUtils.ImmersiveHost, TraceFieldInterface {
    /**
     * Intent extra holding the audio id as a long; -1 means absent, and both loading and analytics
     * skip their id-dependent work when it is absent.
     */
    public static final String EXTRA_AUDIO_ID = "extra_audio_id";
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Values for EXTRA_FROM, passed to the presenter and returned as the position or from value.
     * Among these, only FROM_FOURTH and FROM_KK change behaviour here: they make this screen build
     * and open its own playlist.
     */
    public static final int FROM_DEFAULT = 1;
    public static final int FROM_SECOND = 2;
    public static final int FROM_THIRD = 3;
    public static final int FROM_FOURTH = 4;
    public static final int FROM_KK = 5;
    /**
     * When true, initData loads straight from the intent without waiting for
     * AudioPlayManager.connect.
     */
    public static final String EXTRA_NOTIFICATION = "extra_notification";
    /**
     * Position values that updateAudioDetail turns into EventBus posts: 100 posts 6001, 101 posts
     * 6002, 102 posts 6003 and 103 posts 6004.
     */
    public static final int EVENT_DOWNLOAD_ID_100 = 100;
    public static final int EVENT_DOWNLOAD_ID_101 = 101;
    public static final int EVENT_DOWNLOAD_ID_102 = 102;
    public static final int EVENT_DOWNLOAD_ID_103 = 103;

    @BindView(R.id.c_back) ImageView mBackView;
    @BindView(R.id.c_title) TextView mTitleView;
    @BindView(R.id.root) View mRootView;
    @BindView(R.id.cover) ImageView mCoverView;

    @BindView(R.id.title) TextView mAudioTitleView;
    @BindView(R.id.column_cover) ImageView mColumnCoverView;
    @BindView(R.id.column_name) TextView mColumnNameView;
    @BindView(R.id.follow) TextView mFollowView;
    @BindView(R.id.c_menu) TextView mMenuView;

    @BindView(R.id.time) TextView mTimeView;
    @BindView(R.id.comment_icon) View mCommentIconView;
    @BindView(R.id.comment_count) TextView mCommentCountView;
    @BindView(R.id.collect) View mCollectView;
    @BindView(R.id.share) View mShareView;
    @BindView(R.id.download) View mDownloadView;

    @BindView(R.id.player_view) KRAudioPlayerView mPlayerView;

    private AudioDetailPresenter presenter;
    private KRProgressDialog progressDialog;
    /**
     * Result of StatusBarUtils.enableImmersiveMode, returned by isImmersive.
     */
    private boolean immersive;
    /**
     * Set after the first FROM_KK detail opens the playlist and starts InitService. It is never
     * reset, so that setup runs at most once per activity instance, and from then on
     * updateAudioInfo follows the player.
     */
    private boolean kkInitStarted;

    /**
     * Registered with the global registerReceiver in initData and removed in onDestroy. It toasts
     * the message carried in the error extra and ignores other actions.
     */
    BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixratia.app.error".equals(action)) {
                String message = intent.getStringExtra("audio_service_error_extra");
                ToastUtils.showMessage(message);
            }
        }
    };

    /**
     * Registered through LocalBroadcastManager, so it only receives in-process broadcasts. The
     * JSON extra is parsed into a DownloadInfo, and a parse that yields null is ignored. Only a
     * completed download changes the UI, by locking the download button. Paused, canceled and
     * failed downloads just toast, and other statuses do nothing.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixratia.app:action_download_broad_cast".equals(action)) {
                String jsonInfo = intent.getStringExtra("extra_download_info");
                DownloadInfo info = JsonUtils.parseJson(jsonInfo,
                        DownloadInfo.class);
                if (info != null) {
                    switch (info.getStatus()) {
                        case DownloadInfo.STATUS_COMPLETED:
                            setDownloadState(true);
                            ToastUtils.showMessage(R.string.download_toast_complete);
                            break;
                        case DownloadInfo.STATUS_PAUSED:
                            ToastUtils.showMessage(R.string.download_toast_pause);
                            break;
                        case DownloadInfo.STATUS_CANCELED:
                            ToastUtils.showMessage(getString(R.string.download_toast_cancel));
                            break;
                        case DownloadInfo.STATUS_FAILED:
                            ToastUtils.showMessage(getString(R.string.download_toast_fail));
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and is closed by exitMethod at the end. If the traceUnit field
        // cannot be resolved, the NoSuchFieldError fallback enters the method with no trace unit.
        NBSTraceEngine.startTracing(this.getClass().getName());
        try {
            NBSTraceEngine.enterMethod(traceUnit, "KRAudioActivity#onCreate", null);
        } catch (NoSuchFieldError no) {
            NBSTraceEngine.enterMethod(null, "KRAudioActivity#onCreate", null);
        }
        super.onCreate(savedInstanceState);
        // The title starts with the play text; updatePlayPauseView switches it to pause text
        // whenever the player is not playing.
        mTitleView.setText(R.string.vad_title_play);
        mBackView.setImageResource(R.drawable.ic_nav_back_dark);

        // The stored flag is what isImmersive reports back to StatusBarUtils; the toolbar is then
        // adjusted for the status bar inset.
        immersive = StatusBarUtils.enableImmersiveMode(this);
        StatusBarUtils.enableAdjustment(findViewById(R.id.c_toolbar), this, 1);
        StatusBarUtils.setStatusBarMode(this, false);

        // Shown while a share URL for a "kk" item is requested, and dismissed in doShareForKK.
        progressDialog = new KRProgressDialog(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_play_audio;
    }

    @Override
    protected void setupActionBar(ActionBar actionBar) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both receivers are registered before any loading starts, and onDestroy unregisters them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixratia.app.error");
        registerReceiver(errorReceiver, filter);

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.ixratia.app:action_download_broad_cast");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downloadFilter);

        findViewById(R.id.root).setBackgroundColor(Color.LTGRAY);

        // A notification launch loads at once. Other launches go through AudioPlayManager.connect:
        // its first callback reloads from the same intent, and its second closes the screen.
        Intent intent = getIntent();
        boolean notification = intent.getBooleanExtra(EXTRA_NOTIFICATION, false);
        if (notification) {
            loadAudioFromIntent(intent);
        } else {
            AudioPlayManager.connect(this, () -> reloadFromIntent(intent), this::finish);
        }
        // Analytics fire only for a real id. The ForSensor parcelable comes from the "key_dialog"
        // extra that the start methods put in.
        long audioId = intent.getLongExtra(EXTRA_AUDIO_ID, -1);
        if (audioId != -1) {
            SensorsTracker.trackForSensor(String.valueOf(audioId),
                    "audio",
                    intent.getParcelableExtra("key_dialog"));
        }
    }

    /**
     * Creates a fresh presenter for the id and from value in the intent, and sets the download
     * button from the local database. Called from initData, from the connect callback and from
     * onNewIntent.
     */
    private void loadAudioFromIntent(Intent intent) {
        if (intent != null) {
            // Marks the intent so that finish later opens MainActivity.
            if (AppVersionUtils.shouldStartMain()) {
                intent.putExtra("start_main", true);
            }
            // The download button is set only when an id is present; with -1 it keeps its state,
            // but a presenter is still created for id -1.
            long audioId = intent.getLongExtra(EXTRA_AUDIO_ID, -1);
            if (audioId != -1) {
                AudioInfo audio = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, audioId);
                // Downloaded means the record is completed and its file still exists. A missing
                // record or a null path gives an empty path, and that file never exists. Example:
                // record 42 is completed but its file was deleted, so status is true, exists is
                // false, and the button stays clickable.
                boolean status = audio != null && audio.getStatus() == DownloadInfo.STATUS_COMPLETED;
                String path = audio != null ? (audio.getFilePath() != null ? audio.getFilePath() : "") : "";
                File file = new File(path);
                if (status && file.exists()) {
                    setDownloadState(true);
                } else {
                    setDownloadState(false);
                }
            }
            // Detaching the previous presenter before replacing it keeps only one presenter
            // attached to this view, for example after onNewIntent.
            if (presenter != null) {
                presenter.detachView();
            }
            presenter = new AudioDetailPresenter(audioId, String.valueOf(audioId),
                    intent.getIntExtra(EXTRA_FROM, FROM_DEFAULT));
            presenter.attachView(this);
            presenter.start();
        }
    }

    @Override
    protected void initLayout() {
    }

    /**
     * An activated button is made unclickable, so a downloaded audio cannot be downloaded again
     * from this screen; the null check covers calls made before views are bound.
     */
    private void setDownloadState(boolean activated) {
        if (mDownloadView != null) {
            mDownloadView.setActivated(activated);
            mDownloadView.setClickable(!activated);
        }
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

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        // Player callbacks are attached only while the screen is visible, so refresh* calls stop
        // arriving after onStop.
        AudioPlayManager.addAudioCallback(this, this);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        AudioPlayManager.removeAudioCallback(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from initData and detaches the presenter so its later
        // callbacks do not reach this destroyed screen.
        unregisterReceiver(errorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Handles all clickable views. A fast double click is dropped, and onClickEventExit is called
     * on every path out, including the early returns.
     */
    @OnClick({R.id.c_back, R.id.comment_detail, R.id.collect, R.id.download, R.id.share, R.id.play_list,
            R.id.column_cover, R.id.column_name, R.id.time, R.id.follow, R.id.c_menu})
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.c_menu:
                Object menuTag = v.getTag();
                // The menu tag is set only when the item has an article id above 0, so the article
                // link works only while such an item is shown.
                if (menuTag instanceof AudioListItem) {
                    SensorsTracker.trackClick("click_audiodetail_text");
                    AudioListItem item = (AudioListItem) menuTag;
                    CommonActions.startEntityDetail(this, item.getArticleType(), String.valueOf(item.getArticleId()),
                            ForSensor.create("article", "audio", null));
                }
                break;
            case R.id.follow:
                // When goLogin returns true the click ends without following.
                if (UserManager.getInstance().goLogin(this)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Object followTag = v.getTag();
                // The follow tag is the current AudioListItem; without one or without its columns
                // nothing is sent.
                if (followTag instanceof AudioListItem && ((AudioListItem) followTag).getColumns() != null) {
                    String id = String.valueOf(((AudioListItem) followTag).getColumns().id);
                    followColumn(id, true);
                }
                break;
            case R.id.column_cover:
            case R.id.column_name:
            case R.id.time:
                // The cover, name and time views all open the column stored as a tag on the name
                // view. The column's isAudio flag chooses the audio home screen over the general
                // column screen.
                if (mColumnNameView != null) {
                    Object tag = mColumnNameView.getTag();
                    if (tag instanceof Columns) {
                        Columns columns = (Columns) tag;
                        if (columns.isAudio()) {
                            AudioHomeActivity.start(this, String.valueOf(columns.id));
                        } else {
                            ColumnHomeActivity.start(this, String.valueOf(columns.id));
                        }
                    }
                }
                break;
            case R.id.c_back:
                closeActivity();
                break;
            case R.id.collect:
                // The favorite view is toggled at once, before the request completes.
                // updateStatusView type 1 sets it from the reply or flips it back on failure, and
                // analytics fire only when adding a favorite.
                if (v instanceof FavoriteView) {
                    boolean activated = v.isActivated();
                    ((FavoriteView) v).setActivated(!activated, true);
                    presenter.favorite(!activated);
                    ToastUtils.showMessage(activated ? R.string.collect_cancel_success : R.string.collect_success);
                    if (!activated) {
                        SensorsTracker.clickContentFavorite("audio", presenter.getEntityId());
                    }
                }
                break;
            case R.id.share:
                Object shareTag = v.getTag();
                if (shareTag instanceof AudioListItem) {
                    AudioListItem item = (AudioListItem) shareTag;
                    // A "kk" item needs a share URL from the server first. The dialog stays up
                    // until doShareForKK, and the break leaves the switch, skipping the regular
                    // share below.
                    if ("kk".equals(item.getArticleType())) {
                        progressDialog.show();
                        presenter.requestKKShareUrl(String.valueOf(item.getArticleId()));
                        break;
                    }
                    ShareBean share = item.getShare();
                    String mediaUrl;
                    // Picks the media URL by network. On Wi-Fi it uses url128, on other networks
                    // url64, and it falls back to the plain url when the chosen one is empty.
                    // Example: off Wi-Fi with url64 empty, the plain url is shared.
                    if (NetworkUtils.isWifi()) {
                        mediaUrl = TextUtils.isEmpty(item.getUrl128()) ? item.getUrl() : item.getUrl128();
                    } else {
                        mediaUrl = TextUtils.isEmpty(item.getUrl64()) ? item.getUrl() : item.getUrl64();
                    }
                    ShareHandlerActivity.start(this, new ShareEntity.ShareEntityBuilder()
                            .from(13)
                            .args(share.getId())
                            .title(share.getTitle())
                            .rawTitle(share.getSTitle())
                            .content(share.getUrl())
                            .url(share.getUrl())
                            .imgUrl(share.getCover())
                            .type("audio")
                            .mediaUrl(mediaUrl)
                            .build());
                }
                break;
            case R.id.download:
                long audioId = AudioPlayManager.getAudioId();
                if (audioId != -1) {
                    SensorsTracker.clickAudioDetailDownload(String.valueOf(audioId));
                }
                // The first call passes true; when it returns true the tips dialog is shown, and
                // its positive button calls downloadAudio again with false.
                boolean permission = AudioPlayManager.downloadAudio(this, true, null);
                if (permission) {
                    showDownloadTipsDialog();
                }
                break;
            case R.id.play_list:
                SensorsTracker.trackClick("click_audiodetail_playlist");
                KRAudioListDialogFragment dialogFragment = KRAudioListDialogFragment.instance();
                dialogFragment.show(getSupportFragmentManager());
                break;
            case R.id.comment_detail:
                SensorsTracker.trackClick("click_audiodetail_comment");
                CommentFragment2.start(this, presenter.getEntityId(), "audio");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through closeActivity, and so through finish, which can open MainActivity.
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. Code 1010 asks the presenter to re-query the follow status of the
     * column in the follow tag, and code 1072 refreshes the comment count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.MessageEventCode == 1010) {
            if (mFollowView != null) {
                Object tag = mFollowView.getTag();
                if (tag instanceof AudioListItem && ((AudioListItem) tag).getColumns() != null) {
                    String columnId = String.valueOf(((AudioListItem) tag).getColumns().id);
                    presenter.followStatus("column", columnId);
                }
            }
        } else if (event.MessageEventCode == 1072) {
            presenter.refreshCommentCount();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that finish and later reloads read the new extras, such as
        // start_main.
        setIntent(intent);
        loadAudioFromIntent(intent);
    }

    public void showDownloadTipsDialog() {
        // The dialog has only a positive button; onDownloadDialogClick ignores every other button.
        KrDialog krDialog = new KrDialog.Builder()
                .content(getString(R.string.download_dialog_net_state))
                .positiveText(getString(R.string.download_dialog_action_download))
                .build();
        krDialog.setListener((dialog, which) -> onDownloadDialogClick(dialog, which));
        krDialog.showDialog(getSupportFragmentManager());
    }

    final void onDownloadDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                AudioPlayManager.downloadAudio(this, false, null);
                break;
        }
    }

    /**
     * Presenter callback that fills the screen. A null info resets the screen to defaults, using
     * the player's current audio for the title and cover. A non-null info may first open a
     * playlist or post an event, depending on position, and then fills every field and tag.
     */
    @Override
    public void updateAudioDetail(AudioListItem info, int position) {
        if (info == null) {
            mCoverView.setImageResource(R.drawable.pic_audio_default);
            mRootView.setBackgroundColor(Color.LTGRAY);
            // Without details, the title and cover come from whatever AudioPlayManager is playing;
            // if nothing is playing, only the defaults remain.
            Audio audio = AudioPlayManager.getCurrentAudio();
            if (audio != null) {
                mAudioTitleView.setText(audio.getTitle());
                String cover = audio.getCover();
                // The rounded cover needs the view's measured height, so it loads after the next
                // layout pass. The listener removes itself on its first call so it loads only
                // once.
                mCoverView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mCoverView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                ImageLoader.instance()
                                        .disCropRoundForAudioCover(KrApplication.getBaseApplication(),
                                                cover,
                                                mCoverView,
                                                mCoverView.getHeight());
                            }
                        });
                // The same cover, blurred, becomes the page background; if it fails to load, the
                // background stays light gray.
                Glide.with(this)
                        .load(cover)
                        .bitmapTransform(new BlurTransformation(this, 25, 25))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                mRootView.setBackgroundColor(Color.LTGRAY);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                mRootView.setBackgroundDrawable(resource);
                            }
                        });
            }
            // Clears every field and every tag so that the click handlers and doShareForKK find
            // nothing stale.
            mColumnCoverView.setVisibility(View.GONE);
            mColumnNameView.setVisibility(View.INVISIBLE);
            mFollowView.setVisibility(View.INVISIBLE);
            mColumnNameView.setText("");
            mColumnNameView.setTag(null);
            mTimeView.setText("");
            mMenuView.setVisibility(View.GONE);
            mMenuView.setTag(null);
            mCommentIconView.setActivated(false);
            mCommentCountView.setText("");
            mCollectView.setActivated(false);
            mShareView.setTag(null);
            mFollowView.setTag(null);
        } else {
            // In these cases the screen builds a one-item playlist from the fetched item and opens
            // it, replacing what the player holds. FROM_KK does this only until kkInitStarted is
            // set.
            if (position == FROM_FOURTH || (position == FROM_KK && !kkInitStarted)) {
                long audioId = presenter.getAudioId();
                AudioInfo audioInfo = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class, audioId);
                // Same downloaded test as in loadAudioFromIntent: a completed record whose file
                // still exists.
                boolean status = audioInfo != null && audioInfo.getStatus() == DownloadInfo.STATUS_COMPLETED;
                String path = audioInfo != null ? (audioInfo.getFilePath() != null ? audioInfo.getFilePath() : "") : "";
                File file = new File(path);
                boolean download = status && file.exists();

                Audio audio = new Audio();
                audio.setId(audioId);
                audio.setTitle(info.getTitle());
                audio.setCover(info.getCover());
                audio.setArticleId(info.getArticleId());
                audio.setArticleTitle(info.getArticleTitle());
                // The duration from the item is narrowed to int by a cast.
                audio.setDuration((int) info.getDuration());
                audio.setDownload(download);
                audio.setTime(info.getTime());
                audio.setFileSize(info.getFileSize());
                String url;
                // Same URL choice as sharing: the 128 URL on Wi-Fi, otherwise the 64 URL, and the
                // plain URL when the choice is empty.
                if (NetworkUtils.isWifi()) {
                    url = TextUtils.isEmpty(info.getUrl128()) ? info.getUrl() : info.getUrl128();
                } else {
                    url = TextUtils.isEmpty(info.getUrl64()) ? info.getUrl() : info.getUrl64();
                }
                if (TextUtils.isEmpty(url)) {

                }
                // The raw URL always keeps the network address. The playback URL is the local file
                // when downloaded, for example the stored file path instead of the 128 URL on
                // Wi-Fi.
                audio.setRawUrl(url);
                if (download) {
                    audio.setUrl(path);
                    com.baiiu.log.Logger.e("File path: " + path);
                } else {
                    audio.setUrl(url);
                }

                audio.setColumnName(info.getColumnName());
                List<Audio> audioList = new ArrayList<>();
                audioList.add(audio);
                AudioPlayManager.openAudioList(audioList);

                // For FROM_KK, the service is started with the audio id and the column id, or 0
                // when there are no columns. The flag is then set so later details and player
                // changes do not repeat this setup.
                if (position == FROM_KK) {
                    int columnId = info.getColumns() != null ? info.getColumns().id : 0;
                    InitService.start("com.ixratia.app.kk.audios", audioId, String.valueOf(columnId));
                    kkInitStarted = true;
                }
            } else if (position == EVENT_DOWNLOAD_ID_100 || position == EVENT_DOWNLOAD_ID_101
                    || position == EVENT_DOWNLOAD_ID_102 || position == EVENT_DOWNLOAD_ID_103) {
                int eventCode;
                switch (position) {
                    case EVENT_DOWNLOAD_ID_100:
                        eventCode = 6001;
                        break;
                    case EVENT_DOWNLOAD_ID_101:
                        eventCode = 6002;
                        break;
                    case EVENT_DOWNLOAD_ID_102:
                        eventCode = 6003;
                        break;
                    case EVENT_DOWNLOAD_ID_103:
                        eventCode = 6004;
                        break;
                    default:
                        eventCode = 0;
                        break;
                }
                EventBus.getDefault().post(new MessageEvent(eventCode));
            }
            mAudioTitleView.setText(info.getTitle());
            String time = info.getTime();
            mTimeView.setText(time);
            String columnName = info.getColumnName();
            // The column cover is removed with GONE, but the name and follow views use INVISIBLE
            // and keep their space, so the row layout does not shift.
            if (!TextUtils.isEmpty(columnName)) {
                mColumnCoverView.setVisibility(View.VISIBLE);
                mColumnNameView.setVisibility(View.VISIBLE);
                mFollowView.setVisibility(View.VISIBLE);
            } else {
                mColumnCoverView.setVisibility(View.GONE);
                mColumnNameView.setVisibility(View.INVISIBLE);
                mFollowView.setVisibility(View.INVISIBLE);
            }
            // The suffix format is used only when both the column name and the time are present;
            // otherwise the bare name, possibly empty, is shown.
            if (!TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(time)) {
                mColumnNameView.setText(ResourceUtils.getString(R.string.m_column_name_suffix, columnName));
            } else {
                mColumnNameView.setText(columnName);
            }
            Columns columns = info.getColumns();
            // This tag is what the column cover, name and time clicks read.
            mColumnNameView.setTag(columns);
            if (columns != null) {
                String coverUrl = columns.cover;
                ImageLoader.instance().disCropRound(KrApplication.getBaseApplication(), coverUrl, mColumnCoverView, 2, R.drawable.pic_audio_default);
            } else {
                mColumnCoverView.setImageResource(R.drawable.pic_audio_default);
            }
            String cover = info.getCover();
            mCoverView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mCoverView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            ImageLoader.instance()
                                    .disCropRoundForAudioCover(KrApplication.getBaseApplication(),
                                            cover,
                                            mCoverView,
                                            mCoverView.getHeight());
                        }
                    });
            Glide.with(this)
                    .load(cover)
                    .bitmapTransform(new BlurTransformation(this, 25, 25))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            mRootView.setBackgroundColor(Color.LTGRAY);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            mRootView.setBackgroundDrawable(resource);
                        }
                    });
            // The comment icon is active only when a count string is present.
            String commentCount = info.getCommentCount();
            mCommentIconView.setActivated(!TextUtils.isEmpty(commentCount));
            mCommentCountView.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
            mCommentCountView.setText(commentCount);
            mCollectView.setActivated(info.isFavorite());
            // 文章详情
            if (info.getArticleId() > 0) {
                mMenuView.setVisibility(View.VISIBLE);
                mMenuView.setTag(info);
            } else {
                mMenuView.setVisibility(View.GONE);
                mMenuView.setTag(null);
            }
            // These tags feed the share click, doShareForKK and the follow click and follow-status
            // events.
            mShareView.setTag(info);
            mFollowView.setTag(info);
        }
    }

    /**
     * Runs on the UI thread when the player reports a new audio. FROM_FOURTH screens ignore player
     * changes, and FROM_KK screens ignore them until their own playlist setup has run.
     */
    public void updateAudioInfo(Audio audio) {
        if (presenter == null) {
            return;
        }
        int from = presenter.getFrom();
        if (from == FROM_FOURTH || (from == FROM_KK && !kkInitStarted)) {
            return;
        }
        long id = audio.getId();
        // Only when updateAudioMeta returns true does the screen reset and fetch again;
        // presenter.start at the end leads back to updateAudioDetail.
        if (presenter.updateAudioMeta(id, String.valueOf(id))) {
            mAudioTitleView.setText(audio.getTitle());
            mColumnCoverView.setVisibility(View.GONE);
            mColumnNameView.setVisibility(View.INVISIBLE);
            mFollowView.setVisibility(View.INVISIBLE);
            mColumnNameView.setText("");
            mColumnNameView.setTag(null);
            mTimeView.setText("");
            mMenuView.setVisibility(View.GONE);
            mMenuView.setTag(null);
            mCommentIconView.setActivated(false);
            mCommentCountView.setText("");
            mCollectView.setActivated(false);
            mShareView.setTag(null);
            mFollowView.setTag(null);
            mRootView.setBackgroundColor(Color.LTGRAY);
            AudioInfo audioInfo = DatabaseManager.INSTANCE.getQueryById(AudioInfo.class,
                    presenter.getAudioId());
            // Here status is true when the audio is not completed, so download equals completed
            // with an existing file, the same test as elsewhere, written inverted.
            boolean status = audioInfo == null || audioInfo.getStatus() != DownloadInfo.STATUS_COMPLETED;
            String path = audioInfo != null ? (audioInfo.getFilePath() != null ? audioInfo.getFilePath() : "") : "";
            File file = new File(path);
            boolean download = !status && file.exists();
            setDownloadState(download);
            presenter.start();
        }
    }

    @Override
    public void updateCommentCount(String count) {
        mCommentIconView.setActivated(!TextUtils.isEmpty(count));
        mCommentCountView.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
        mCommentCountView.setText(count);
    }

    /**
     * With stats true this is a user tap: it flips the follow state, sends the request, and shows
     * the follow guide or an unfollow toast. With stats false it only flips the view, which
     * updateStatusView uses to undo a failed request. Example: following is active and the request
     * fails, so changedStatus is false and the view shows not followed.
     */
    private void followColumn(String columnId, boolean stats) {
        if (mFollowView != null) {
            boolean changedStatus = !mFollowView.isActivated();
            if (stats) {
                if (changedStatus) {
                    SensorsTracker.clickContentFollow("column", columnId, "audio");
                }
                presenter.follow(changedStatus, "column", columnId);
                if (changedStatus) {
                    FollowGuideDialog.showDialog(this);
                } else {
                    ToastUtils.showMessage(R.string.follow_cancel);
                }
            }
            setFollowState(changedStatus);
        }
    }

    private void setFollowState(boolean activated) {
        if (mFollowView != null) {
            mFollowView.setActivated(activated);
            mFollowView.setText(activated ? getString(R.string.follow_activated) : getString(R.string.follow_normal));
        }
    }

    /**
     * Presenter result for the optimistic toggles: type 1 is the favorite view, type 2 the follow
     * view. On success the server's status is applied; on failure the local toggle is reversed.
     */
    @Override
    public void updateStatusView(boolean success, int type, @Nullable Status params) {
        switch (type) {
            case 1:
                if (success) {
                    if (params != null && mCollectView != null) {
                        mCollectView.setActivated(params.status);
                    }
                } else {
                    // 如果收藏接口失败，客户端要改回原来的状态
                    if (mCollectView != null) {
                        boolean activated = mCollectView.isActivated();
                        mCollectView.setActivated(!activated);
                    }
                }
                break;
            case 2:
                if (success) {
                    if (params != null && mFollowView != null) {
                        setFollowState(params.status);
                    }
                } else {
                    // Passing false flips the follow view back without sending another request;
                    // the empty column id is not used in that path.
                    followColumn("", false);
                }
                break;
        }
    }

    @Override
    public void transparent() {

    }

    /**
     * Settings read by StatusBarUtils: full screen, immersive as detected in onCreate, a
     * transparent status bar and dark-mode icons.
     */
    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return immersive;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Every exit path comes through here, including the back view, the back key and a failed
     * connect. When the intent carries start_main, MainActivity is started after this screen
     * finishes.
     */
    @Override
    public void finish() {
        super.finish();
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("start_main", false)) {
            MainActivity.startToMain(this);
        }
    }

    @Override
    public void refreshNavigation() {
        // Player callbacks go through runOnUiThread, which runs the update at once on the main
        // thread and posts it otherwise.
        runOnUiThread(() -> updateNavigationView());
    }

    @Override
    public void refreshProgress() {
        runOnUiThread(() -> updateProgressView());
    }

    @Override
    public void refreshPlayPauseButton() {
        runOnUiThread(() -> updatePlayPauseView());
    }

    @Override
    public void refreshControllerButton() {
        runOnUiThread(() -> updateControllerButtonView());
    }

    @Override
    public void refreshAudioInfo(Audio audio) {
        runOnUiThread(() -> notifyAudioChanged(audio));
    }

    /**
     * Posts event 1083 before updating, so subscribers hear of the change even when
     * updateAudioInfo returns early.
     */
    final void notifyAudioChanged(Audio curAudio) {
        EventBus.getDefault().post(new MessageEvent(1083));

        updateAudioInfo(curAudio);
    }

    @Override
    public void refreshLoading(boolean isLoading) {

    }

    /**
     * The progress dialog is dismissed first so it never stays up, even when the URL is empty or
     * the share view has no item.
     */
    @Override
    public void doShareForKK(String url) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mShareView == null) {
            return;
        }
        Object tag = mShareView.getTag();
        if (tag instanceof AudioListItem) {
            AudioListItem item = (AudioListItem) tag;
            // The share uses article title text, a fixed description and the article cover, with
            // the URL the server returned.
            String title = ShareTextHelper.getRedPackText(this, item.getArticleTitle());
            String description = ShareTextHelper.getRedPackDes(this);
            String img = item.getArticleCover();
            ShareHandlerActivity.start(this, new ShareEntity.ShareEntityBuilder()
                    .imgUrl(img)
                    .title(title)
                    .description(description)
                    .url(url)
                    .build(), 0);
        }
    }

    final void updateProgressView() {
        if (mPlayerView != null) {
            mPlayerView.updateProgress();
        }
    }

    /**
     * Keeps the toolbar title in line with the player: the play text while playing, the pause text
     * otherwise.
     */
    final void updatePlayPauseView() {
        if (mPlayerView != null) {
            if (AudioPlayManager.isPlaying()) {
                mTitleView.setText(ResourceUtils.getString(R.string.vad_title_play));
            } else {
                mTitleView.setText(ResourceUtils.getString(R.string.vad_title_pause));
            }
            mPlayerView.updatePlayPauseButton();
        }
    }

    final void updateControllerButtonView() {
        if (mPlayerView != null) {
            mPlayerView.updateControllerButton();
        }
    }

    final void updateNavigationView() {
        if (mPlayerView != null) {
            mPlayerView.updateNavigation();
        }
    }

    /**
     * Used as the success callback of AudioPlayManager.connect in initData.
     */
    final void reloadFromIntent(Intent intent) {
        loadAudioFromIntent(intent);
    }

    public static void start(Context context, int from, long audioId, ForSensor sensor) {
        start(context, from, audioId, false, sensor);
    }

    /**
     * Builds the launch intent with the id, the from value, the start_main flag and the analytics
     * object read in initData.
     */
    public static void start(Context context, int from, long audioId, boolean startMain, ForSensor sensor) {
        Intent intent = new Intent(context, KRAudioActivity.class);
        intent.putExtra(EXTRA_AUDIO_ID, audioId);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra("start_main", startMain);
        intent.putExtra("key_dialog", sensor);
        context.startActivity(intent);
    }

    public static void start(Context context, int from, String audioId, ForSensor sensor) {
        start(context, from, audioId, false, sensor);
    }

    /**
     * An id that does not parse as a long, for example "abc", starts nothing and gives no error.
     */
    public static void start(Context context, int from, String audioId, boolean startMain, ForSensor sensor) {
        try {
            long id = Long.parseLong(audioId);
            start(context, from, id, startMain, sensor);
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Trace unit passed to the tracing engine in onCreate.
     */
    public NBSTraceUnit traceUnit;
}
