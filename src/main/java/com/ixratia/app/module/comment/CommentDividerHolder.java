/*
 * Shows a divider row whose white strip is visible only when the CommentDivider asks for a top
 * margin, and hidden otherwise.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.CommentDivider;
import com.ixratia.app.ui.holder.BaseViewHolder;

public class CommentDividerHolder extends BaseViewHolder<CommentDivider> {

    @BindView(R.id.divider_white) View divider_white;

    /**
     * Lets callers use their own layout; that layout must still contain a divider_white view for
     * the binding to succeed.
     */
    public CommentDividerHolder(Context context, @LayoutRes int resId, ViewGroup parent) {
        super(context, resId, parent);
    }

    CommentDividerHolder(Context context, ViewGroup parent) {
        super(context, R.layout.holder_comment_divider, parent);
    }

    @Override
    public void bind(CommentDivider datas) {
        // A null divider is ignored and the strip keeps its current visibility.
        if (datas == null) {
            return;
        }
        divider_white.setVisibility(datas.isMarginTop ? View.VISIBLE : View.GONE);
    }
}
