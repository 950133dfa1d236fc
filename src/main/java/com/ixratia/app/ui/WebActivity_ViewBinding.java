/*
 * Attaches WebActivity's views from its layout. The content container must be present, while the
 * back, title, exit and more views may be absent from a given layout. Each button that is found
 * gets a debounced listener that calls the activity's click. unbind clears the fields and detaches
 * only the listeners that were set.
 */
package com.ixratia.app.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.ui.base.BaseActivity_ViewBinding;

public class WebActivity_ViewBinding<T extends WebActivity> extends BaseActivity_ViewBinding<T> {
    private View backView;
    private View exitView;
    private View moreView;

    @UiThread
    public WebActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The only lookup that must succeed; a missing web_rl throws here.
        target.mWebContentRl = Utils.findRequiredViewAsType(source, R.id.web_rl, "field 'mWebContentRl'", ViewGroup.class);
        view = source.findViewById(R.id.back);
        // Casting before the null check works because a null cast stays null, so the field is null
        // when the button is missing.
        target.mBackBtn = (ImageView) view;
        if (view != null) {
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.click(p0);
                }
            });
        }
        // The title gets no listener, so no view is kept for it.
        target.mTitleTv = (TextView) source.findViewById(R.id.web_title);
        view = source.findViewById(R.id.web_exit);
        target.mExitBtn = (ImageView) view;
        if (view != null) {
            exitView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.click(p0);
                }
            });
        }
        view = source.findViewById(R.id.web_more);
        target.mMoreImg = (ImageView) view;
        if (view != null) {
            moreView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.click(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.mWebContentRl = null;
        target.mBackBtn = null;
        target.mTitleTv = null;
        target.mExitBtn = null;
        target.mMoreImg = null;

        // These null checks mirror the optional lookups: a button missing from the layout never
        // had a view stored.
        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }
        if (exitView != null) {
            exitView.setOnClickListener(null);
            exitView = null;
        }
        if (moreView != null) {
            moreView.setOnClickListener(null);
            moreView = null;
        }
    }
}
