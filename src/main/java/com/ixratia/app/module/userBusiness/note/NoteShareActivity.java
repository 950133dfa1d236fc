/*
 * Renders a shareable card for one note from a NoteParcelable in the launch intent, then turns the
 * card view into a bitmap. For the two chat share buttons, the bitmap is captured on the main
 * thread, written to a file on a new thread, and the path is handed to a WechatShareChannel. The
 * storage button captures the card, saves it to public storage and reports the outcome with a
 * toast. Both chains are bound to DESTROY and show the loading dialog while running.
 * showLoadingDialog(false) is also called from the share callback, error handling and onResume, so
 * the dialog is closed again.
 */
package com.ixratia.app.module.userBusiness.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.data.rx.view.BaseView;
import com.ixratia.app.R;
import com.ixratia.app.entity.NoteParcelable;
import com.ixratia.app.module.common.share.ShareCallback2;
import com.ixratia.app.module.common.share.util.ShareImageSaver;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.share.channel.ShareChannel;
import com.ixratia.app.module.common.share.channel.WechatShareChannel;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.lib.statusbar.StatusBarUtils;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class NoteShareActivity extends BaseActivity implements BaseView, TraceFieldInterface {

    /**
     * Callers put the parcelable under this key; toHere does so for them.
     */
    public static final String EXTRA_PARCELABLE = "key_parcelable";

    public NBSTraceUnit traceUnit;

    @BindView(R.id.container_write_note)
    View container_write_note;
    @BindView(R.id.container_note)
    View container_note;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_note)
    TextView tv_note;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imageView)
    ImageView imageView;
    private KRProgressDialog progressDialog;

    public static void toHere(Context context, NoteParcelable parcelable) {
        Intent intent = new Intent(context, NoteShareActivity.class);
        intent.putExtra(EXTRA_PARCELABLE, parcelable);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the parcelable there is nothing to draw, so the screen closes at once and skips
        // the view setup.
        NoteParcelable parcelable = getIntent().getParcelableExtra(EXTRA_PARCELABLE);
        if (null == parcelable) {
            finish();
            return;
        }
        // The author block with avatar and name is shown only when the note has the user's own
        // text.
        if (TextUtils.isEmpty(parcelable.noteContent)) {
            container_write_note.setVisibility(View.GONE);
        } else {
            container_write_note.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(parcelable.userName)) {
                // An empty name is replaced with a fixed caption before display.
                parcelable.userName = "分享我的笔记";
            }
            tv_name.setText(parcelable.userName);
            ImageLoader.instance().disCropCircle(this, parcelable.avatarUrl, iv_avatar);
        }
        tv_note.setText(parcelable.noteContent);
        // Uses the same typeface as the list rows; NoteListFragment.onDestroy releases it.
        tv_description.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
        tv_description.setText(parcelable.crossedContent);
        // The column name fills the note_column format string, as it does in the list row.
        tv_from.setText(ResourceUtils.getString(R.string.note_column, parcelable.columnName));
        tv_title.setText(parcelable.columnName);
        ImageLoader.instance().disCenterCrop(this, parcelable.goodsUrl, imageView);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_note_share;
    }

    @OnClick(R.id.iv_close)
    public void close() {
        finish();
    }

    @Override
    public void transparent() {
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.colorPrimary));
    }

    @OnClick({R.id.wechat_friends, R.id.wechat_moments, R.id.share_storage})
    public void click(View view) {
        ShareChannel channel;
        switch (view.getId()) {
            case R.id.wechat_friends:
                channel = new WechatShareChannel(this, ShareChannel.WECHAT_FRIENDS);
                break;
            case R.id.wechat_moments:
                channel = new WechatShareChannel(this, ShareChannel.WECHAT_MOMENTS);
                break;
            case R.id.share_storage:
                // Capture and save both run inside the chain. The Boolean result chooses the
                // toast, and errors are only logged.
                Observable.just(null)
                        .map(this::captureContainer)
                        .map(this::saveToPublic)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(RxSchedulers.switchSchedulers())
                        .compose(RxSchedulers.showAndDismissLoadingDialog(NoteShareActivity.this))
                        .subscribe(NoteShareActivity::showSaveResult, NoteShareActivity::logError);
                // Returns so that the channel share block below is skipped.
                return;
            default:
                // An unknown id leaves channel null, which skips sharing.
                channel = null;
                break;
        }
        if (null != channel) {
            // The bitmap is taken here, on the main thread, before the chain moves the work to a
            // new thread, because capturing reads the view tree.
            final Bitmap bitmap = ScreenUtils.createBitmapWhenMeasured(findViewById(R.id.container));
            // Saving runs on a new thread. shareImage then runs on the main thread with the file
            // path, and errors go to showShareError.
            Observable.just(null)
                    .map(o -> saveToSdCard(bitmap, o))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxSchedulers.showAndDismissLoadingDialog(NoteShareActivity.this))
                    .subscribe(path -> shareImage(channel, path), this::showShareError);
        }
    }

    /**
     * The Object argument is ignored; it is there only to fit map.
     */
    final Bitmap captureContainer(Object o) {
        return ScreenUtils.createBitmapWhenMeasured(findViewById(R.id.container));
    }

    /**
     * Returns the saver's success flag, which showSaveResult turns into a toast.
     */
    final Boolean saveToPublic(Bitmap bitmap) {
        return ShareImageSaver.saveBitmapToPublic(this,
                bitmap);
    }

    static final void showSaveResult(Boolean success) {
        if (success) {
            ToastUtils.showMessage(ResourceUtils.getString(R.string.share_already_storage));
        } else {
            ToastUtils.showMessage("保存图片失败");
        }
    }

    static final void logError(Throwable throwable) {
        Logger.e(throwable.toString());
    }

    /**
     * The bitmap is recycled after the save whatever the outcome, so it must not be used again.
     * The returned path may be empty, which shareImage treats as nothing to share.
     */
    final String saveToSdCard(Bitmap bitmap, Object o) {
        String path = ShareImageSaver.saveBitmapToSDCard(this, bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    final void shareImage(ShareChannel shareChannel, String imgPath) {
        // An empty path or a missing file ends here without sharing.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        File file = new File(imgPath);
        if (!file.exists()) {
            return;
        }
        ShareEntity shareEntity = new ShareEntity.ShareEntityBuilder().isImg(true).imgPath(imgPath).build();
        shareChannel.share(shareEntity, new ShareCallback2() {
            @Override
            public void onShare(int shareTo, int stateCode) {
                // Closes the loading dialog whatever the share target or state code.
                showLoadingDialog(false);
            }
        });
    }

    /**
     * Logs the failure and closes the loading dialog, since the share callback will not run.
     */
    final void showShareError(Throwable throwable) {
        Logger.e(throwable.toString());
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean show) {
        if (null == progressDialog) {
            progressDialog = new KRProgressDialog(this);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The tracing hooks in these lifecycle methods report the event before the superclass
        // handles it.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading dialog still showing when the activity comes back to the foreground.
        showLoadingDialog(false);
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
