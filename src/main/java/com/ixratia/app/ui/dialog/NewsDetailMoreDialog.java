/*
 * Bottom-sheet settings panel for a news detail screen, shown as a DialogFragment that reports the
 * user's choices to a NewsDetailCallback. The caller creates it with newInstance, attaches the
 * callback with onCallbackListener, then calls show. The callback must be attached before the view
 * is built, because onCreateView hands it to the font control. onCreateView builds the brightness
 * slider, font control and close button, and depending on the type argument inserts a row of share
 * buttons at the top. Share clicks are mapped to ShareChannel codes and passed to the callback,
 * slider releases report brightness, and the callback reference is dropped in onDestroy.
 */
package com.ixratia.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixratia.app.R;
import com.ixratia.app.data.AppPreferences;
import com.ixratia.app.module.common.share.channel.ShareChannel;
import com.ixratia.app.ui.callback.NewsDetailCallback;
import com.ixratia.app.ui.widget.NewsFontControlView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 更多设置弹窗
 * Package：com.ixratia.app.ui.dialog
 */
@NBSInstrumented
public class NewsDetailMoreDialog extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Receiver of share, font and brightness events; null until onCallbackListener runs, and
     * cleared again in onDestroy.
     */
    NewsDetailCallback callback;


    /**
     * Type 1 adds the full share row, 0 the short one with two buttons, and any other value adds
     * no share row at all.
     */
    public static NewsDetailMoreDialog newInstance(int type) {
        NewsDetailMoreDialog fragment = new NewsDetailMoreDialog();
        Bundle args = new Bundle();
        args.putInt("extra_dialog_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after the dialog exists, so the window can be pinned to the bottom at full width and
     * content height, with the bottom-sheet background.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_bottom);
        }
    }

    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    public NewsDetailMoreDialog onCallbackListener(NewsDetailCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no callback every click returns here, close included, so the panel stays open.
        if (callback == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Stays -1 for ids not listed below, and the callback still receives -1 before the dialog
        // closes.
        int shareType = -1;
        switch (v.getId()) {
            case R.id.wechat_friends:
                shareType = ShareChannel.WECHAT_FRIENDS;
                break;
            case R.id.wechat_moments:
                shareType = ShareChannel.WECHAT_MOMENTS;
                break;
            case R.id.weibo:
                shareType = ShareChannel.WEIBO;
                break;
            case R.id.qq:
                shareType = ShareChannel.QQ;
                break;
            case R.id.qzone:
                shareType = ShareChannel.QZONE;
                break;
            case R.id.youdao:
                shareType = ShareChannel.YOUDAO;
                break;
            case R.id.link:
                shareType = ShareChannel.LINK;
                break;
            case R.id.others:
                shareType = ShareChannel.OTHERS;
                break;
            // Close is the one id that dismisses without notifying the callback.
            case R.id.close:
                dismissAllowingStateLoss();
                NBSEventTraceEngine.onClickEventExit();
                return;
            default:
                break;
        }
        callback.onClick(shareType);
        // dismissAllowingStateLoss does not throw if the host has already saved its state.
        dismissAllowingStateLoss();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must run before super.onCreateDialog builds the dialog, or the theme and
        // no-title flag would not apply.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts a trace for this method. If reading _nbs_trace raises NoSuchFieldError, it
        // retries once with a null trace unit, and a second such error is ignored.
        try {
            NBSTraceEngine.enterMethod(this._nbs_trace, "NewsDetailMoreDialog#onCreateView", null);
        } catch (NoSuchFieldError e) {
            // 无trace unit时重试
            while (true) {
                try {
                    NBSTraceEngine.enterMethod(null, "NewsDetailMoreDialog#onCreateView", null);
                    break;
                } catch (NoSuchFieldError ignored) {
                    break;
                }
            }
        }
        View view = inflater.inflate(R.layout.dialog_news_more_layout, container, false);

        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // Starts at the system brightness setting, or at 255 if none is stored; the slider's range
        // comes from the layout.
        seekBar.setProgress(Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255));

        NewsFontControlView font = (NewsFontControlView) view.findViewById(R.id.font);
        // Passes the callback as it is at this moment, so a callback attached after the view is
        // built never reaches the font control.
        font.setCallback(callback);

        // The stored font type is handed to the control's setTextColor each time the panel's view
        // is built.
        int type = AppPreferences.AudioSettings.getNewsFontType();
        font.setTextColor(type);

        view.findViewById(R.id.close).setOnClickListener(this);

        // 是否添加分享的布局
        int opt = 0;
        // Missing arguments or a missing key fall back to 1, the full share row.
        Bundle arguments = getArguments();
        if (arguments != null) {
            opt = arguments.getInt("extra_dialog_type", 1);
        } else {
            opt = 1;
        }
        View shareOptions = null;
        if (opt == 1) {
            shareOptions = inflater.inflate(R.layout.dialog_news_more_layout_share_full, null);
        } else if (opt == 0) {
            shareOptions = inflater.inflate(R.layout.dialog_news_more_layout_share_simple, null);
        }
        // The share row is inserted at index 0, above the existing controls, but only when the
        // root is a LinearLayout; otherwise no share buttons are wired.
        if (view instanceof LinearLayout && shareOptions != null) {
            ((LinearLayout) view).addView(shareOptions, 0);
            //分割线
            view.findViewById(R.id.share_divider).setVisibility(View.VISIBLE);

            view.findViewById(R.id.wechat_friends).setOnClickListener(this);
            view.findViewById(R.id.wechat_moments).setOnClickListener(this);
            // Only the full layout is wired for these buttons; for the short layout just the two
            // bound above get this listener.
            if(opt == 1){
                view.findViewById(R.id.qq).setOnClickListener(this);
                view.findViewById(R.id.qzone).setOnClickListener(this);
                view.findViewById(R.id.weibo).setOnClickListener(this);
                view.findViewById(R.id.youdao).setOnClickListener(this);
                view.findViewById(R.id.link).setOnClickListener(this);
                view.findViewById(R.id.others).setOnClickListener(this);
            }
        }
        // Closes the trace opened at the top of this method, so it has to stay before the return.
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onDestroy() {
        // Dropping the reference means the fragment no longer holds the host's callback once it is
        // destroyed.
        if (callback != null) {
            callback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Reports the end of the fragment session to the tracing engine under the class name,
        // before the superclass pauses.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStart() {
        // Reports the start of the fragment session under the class name; onPause reports the
        // matching stop.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Brightness is reported once, when the user lets go of the slider; onProgressChanged is
     * empty, so nothing is sent while dragging.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) {
            callback.screenBrightness(seekBar.getProgress());
        }
    }


    public void show(FragmentManager manager) {
        // Adds the fragment under its class name as the tag and commits with state loss allowed,
        // so calling after the host has saved its state does not throw.
        manager.beginTransaction().add(this, NewsDetailMoreDialog.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Trace unit passed to the tracing engine when onCreateView starts its trace.
     */
    public NBSTraceUnit _nbs_trace;


}
