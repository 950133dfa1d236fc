/*
 * Shows one activity cover in a centered dialog and turns a tap into navigation. instance() packs
 * the cover and link into the arguments. onCreateView loads the cover from them and wires both the
 * cover and the close button to onClick. onClick reads the link again, reports the tap, tries
 * in-app routing before falling back to a web page, then dismisses. The window is sized in
 * onActivityCreated, once the dialog exists.
 */
package com.ixratia.app.module.tabHome.activitiesCenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.login.base.BaseDialogFragment;

/**
 * 首页的活动弹窗: 活动封面 (已由首页预加载), 点击打开活动页, 右上角关闭
 */
public class ActivityCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_COVER = "cover";
    private static final String KEY_URL = "url";

    /**
     * Fragment arguments are restored when the fragment is recreated, so the cover and link live
     * there rather than in fields.
     */
    public static ActivityCenterDialog instance(String cover, String url) {
        ActivityCenterDialog dialog = new ActivityCenterDialog();
        Bundle args = new Bundle();
        args.putString(KEY_COVER, cover);
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is the screen width less ResourceUtils.dp(80), which leaves a margin on
            // both sides of the cover; the height is left as the layout gives it.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - ResourceUtils.dp(80);
            window.setAttributes(lp);
            // A transparent window background lets only the inflated layout show around the cover.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the window do not close the dialog, so closing by touch goes through the
        // close button and its tracking.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activity_center, container, false);
        ImageView cover = (ImageView) view.findViewById(R.id.iv_activity_cover);
        // SOURCE disk caching keeps the original downloaded image, so a copy already fetched under
        // the same address can be reused.
        Glide.with(this).load(getArguments().getString(KEY_COVER)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(cover);
        cover.setOnClickListener(this);
        view.findViewById(R.id.iv_activity_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String url = getArguments().getString(KEY_URL);
        if (v.getId() == R.id.iv_activity_cover) {
            SensorsTracker.clickHomePopup(url);
            // An empty link does nothing beyond tracking. Otherwise UrlRouter gets the first
            // chance, and the link opens in WebActivity only when the router returns false.
            if (!TextUtils.isEmpty(url) && !UrlRouter.urlHandler(getContext(), url, false)) {
                WebActivity.startWebActivity(getContext(), url);
            }
        } else {
            SensorsTracker.clickClosePopup(url);
        }
        // Both taps end the dialog. Allowing state loss keeps dismissal from failing after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }
}
