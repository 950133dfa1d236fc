/*
 * Connects each annotated view field of an AudioViewHolder to its view inside the inflated row,
 * and later clears them. The constructor looks up every id under the given source view and stores
 * the result in the matching field. unbind sets all of those fields, then its own target
 * reference, back to null.
 */
package com.ixratia.app.ui.holder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.app.R;

public class AudioViewHolder_ViewBinding<T extends AudioViewHolder> implements Unbinder {
    /**
     * The holder whose fields are filled; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    protected T target;

    @UiThread
    public AudioViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: Butter Knife's Utils throws if the id is missing or the view is
        // not of the stated class, naming the field in the message.
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteView'", ImageView.class);
        target.mAudioView = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'mAudioView'", LinearLayout.class);
        target.mArticleView = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'mArticleView'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.mPauseView = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'mPauseView'", ImageView.class);
        target.mCapacityView = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mCapacityView'", TextView.class);
        target.mScheduleView = Utils.findRequiredViewAsType(source, R.id.tv_schedule, "field 'mScheduleView'", TextView.class);
        target.mDurationView = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationView'", TextView.class);
        // These two fields are plain View, so only the view's presence is checked, not its type.
        target.mDownloadedView = Utils.findRequiredView(source, R.id.downloaded, "field 'mDownloadedView'");
        target.mDownloadingView = Utils.findRequiredView(source, R.id.downloading, "field 'mDownloadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDeleteView = null;
        target.mAudioView = null;
        target.mArticleView = null;
        target.mTitleView = null;
        target.mPauseView = null;
        target.mCapacityView = null;
        target.mScheduleView = null;
        target.mDurationView = null;
        target.mDownloadedView = null;
        target.mDownloadingView = null;

        this.target = null;
    }
}
