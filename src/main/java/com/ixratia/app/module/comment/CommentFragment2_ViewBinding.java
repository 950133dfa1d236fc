/*
 * Extends the base list fragment's binding by connecting the input_container view to the
 * fragment's click method through a debouncing listener. On unbind, the base bindings are released
 * first and then that listener is removed.
 */
package com.ixratia.app.module.comment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListFragment_ViewBinding;

public class CommentFragment2_ViewBinding<T extends CommentFragment2> extends BaseListFragment_ViewBinding<T> {

    private View inputContainerView;

    @UiThread
    public CommentFragment2_ViewBinding(T target, View source) {
        super(target, source);
        View view;
        view = Utils.findRequiredView(source, R.id.input_container, "method 'click'");
        inputContainerView = view;
        // The debouncing listener ignores rapid repeated clicks, so one burst of taps forwards a
        // single click to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();
        inputContainerView.setOnClickListener(null);
        inputContainerView = null;
    }
}
