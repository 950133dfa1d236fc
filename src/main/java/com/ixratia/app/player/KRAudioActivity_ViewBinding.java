/*
 * Wires KRAudioActivity to its layout through ButterKnife helpers. The constructor looks up
 * sixteen views and stores them in the activity's fields. It then gives eleven views a debounced
 * click listener that forwards to the activity's single onClick. unbind reverses both steps: it
 * nulls the activity's view fields and detaches every listener it set. The constructor must run
 * after the layout is inflated, and unbind must run once, when the views are no longer needed.
 */
package com.ixratia.app.player;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.player.view.KRAudioPlayerView;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

/**
 * Extends the base activity binding, so the base's own views are bound first and released in the
 * base's unbind.
 */
public class KRAudioActivity_ViewBinding<T extends KRAudioActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Each of these eleven fields keeps a view that received a click listener, only so unbind can
     * detach it. Some of them, such as c_back and collect, are also stored on the activity.
     */
    private View cBackView;
    private View commentDetailView;
    private View collectView;
    private View downloadView;
    private View shareView;
    private View playListView;
    private View columnCoverView;
    private View columnNameView;
    private View timeView;
    private View followView;
    private View cMenuView;

    /**
     * Every lookup here is "required". If the layout lacks an id, the helper throws, and the
     * quoted description names the missing field or method.
     */
    @UiThread
    public KRAudioActivity_ViewBinding(final T target, View source) {
        // The base binding runs before any of this class's lookups.
        super(target, source);

        // c_back is bound twice: here as a field and again below as a click target.
        target.mBackView = Utils.findRequiredViewAsType(source, R.id.c_back, "field 'mBackView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.c_title, "field 'mTitleView'", TextView.class);
        // root and comment_icon are stored as plain Views because no specific widget type is
        // required of them.
        target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverView'", ImageView.class);
        target.mAudioTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mAudioTitleView'", TextView.class);
        target.mColumnCoverView = Utils.findRequiredViewAsType(source, R.id.column_cover, "field 'mColumnCoverView'", ImageView.class);
        target.mColumnNameView = Utils.findRequiredViewAsType(source, R.id.column_name, "field 'mColumnNameView'", TextView.class);
        target.mFollowView = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollowView'", TextView.class);
        target.mMenuView = Utils.findRequiredViewAsType(source, R.id.c_menu, "field 'mMenuView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
        target.mCommentIconView = Utils.findRequiredView(source, R.id.comment_icon, "field 'mCommentIconView'");
        target.mCommentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCountView'", TextView.class);
        target.mCollectView = Utils.findRequiredView(source, R.id.collect, "field 'mCollectView'");
        target.mShareView = Utils.findRequiredView(source, R.id.share, "field 'mShareView'");
        target.mDownloadView = Utils.findRequiredView(source, R.id.download, "field 'mDownloadView'");
        // The player view must really be a KRAudioPlayerView in the layout, or the typed lookup
        // fails.
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", KRAudioPlayerView.class);
        // One local variable is reused for each click target. The matching field keeps the
        // reference for unbind.
        View view;
        view = Utils.findRequiredView(source, R.id.c_back, "method 'onClick'");
        cBackView = view;
        // The debounced listener skips a click that arrives while an earlier click is still being
        // debounced, so fast double taps reach onClick once. The activity's onClick tells the
        // views apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // comment_detail and play_list are click targets only; the activity holds no field for
        // them.
        view = Utils.findRequiredView(source, R.id.comment_detail, "method 'onClick'");
        commentDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect, "method 'onClick'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.download, "method 'onClick'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_list, "method 'onClick'");
        playListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // column_cover, column_name, time, follow and c_menu are also activity fields bound above,
        // so the same view is looked up a second time here.
        view = Utils.findRequiredView(source, R.id.column_cover, "method 'onClick'");
        columnCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.column_name, "method 'onClick'");
        columnNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.time, "method 'onClick'");
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow, "method 'onClick'");
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_menu, "method 'onClick'");
        cMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Releases the activity's view references and the listeners, which capture the activity as
     * target.
     */
    @Override
    public void unbind() {
        // The target is read into a local before the base unbind runs, so the clearing below does
        // not depend on this.target afterwards.
        T target = this.target;

        super.unbind();

        // After this point the activity's view fields are null, so any code that touches them
        // after unbind will fail.
        target.mBackView = null;
        target.mTitleView = null;
        target.mRootView = null;
        target.mCoverView = null;
        target.mAudioTitleView = null;
        target.mColumnCoverView = null;
        target.mColumnNameView = null;
        target.mFollowView = null;
        target.mMenuView = null;
        target.mTimeView = null;
        target.mCommentIconView = null;
        target.mCommentCountView = null;
        target.mCollectView = null;
        target.mShareView = null;
        target.mDownloadView = null;
        target.mPlayerView = null;

        // Clearing each listener drops the anonymous listener, and with it the captured target.
        // Then the stored view is nulled. A second unbind would dereference these nulled fields.
        cBackView.setOnClickListener(null);
        cBackView = null;
        commentDetailView.setOnClickListener(null);
        commentDetailView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        playListView.setOnClickListener(null);
        playListView = null;
        columnCoverView.setOnClickListener(null);
        columnCoverView = null;
        columnNameView.setOnClickListener(null);
        columnNameView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        followView.setOnClickListener(null);
        followView = null;
        cMenuView.setOnClickListener(null);
        cMenuView = null;
    }
}
