/*
 * ButterKnife view binding for AdVideoHolder: the constructor looks up each view by id in the
 * inflated layout and writes it into the holder's fields, and unbind clears them. The holder's
 * fields are package-private, which is what lets this class in the same package assign them
 * directly.
 */
package com.ixratia.app.module.tabHome.recommand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class AdVideoHolder_ViewBinding<T extends AdVideoHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdVideoHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.iv_video_play = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'iv_video_play'", ImageView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_tag_first = Utils.findRequiredViewAsType(source, R.id.tv_tag_first, "field 'tv_tag_first'", TextView.class);
        target.tv_tag_second = Utils.findRequiredViewAsType(source, R.id.tv_tag_second, "field 'tv_tag_second'", TextView.class);
        target.iv_mute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'iv_mute'", ImageView.class);
        // These three fields are declared as plain View, so no type check applies to them.
        target.tv_wifi_preload = Utils.findRequiredView(source, R.id.tv_wifi_preload, "field 'tv_wifi_preload'");
        target.container_wifi_no = Utils.findRequiredView(source, R.id.container_wifi_no, "field 'container_wifi_no'");
        target.tv_play_no_wifi = Utils.findRequiredView(source, R.id.tv_play_no_wifi, "field 'tv_play_no_wifi'");
        target.mExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayer, "field 'mExoPlayerView'", SimpleExoPlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.imageView = null;
        target.iv_video_play = null;
        target.tv_description = null;
        target.tv_tag_first = null;
        target.tv_tag_second = null;
        target.iv_mute = null;
        target.tv_wifi_preload = null;
        target.container_wifi_no = null;
        target.tv_play_no_wifi = null;
        target.mExoPlayerView = null;

        // Dropping the target reference is what lets a repeated unbind be detected.
        this.target = null;
    }
}
