/*
 * A row showing how many replies one comment has. bind writes the size of comment.child into the
 * comment_look_all text and tags the TextView with the comment. It then attaches the constructor's
 * click listener, which can read the comment back from the tag.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 一条评论的回复较多时: "查看全部 N 条回复", 点击打开评论详情
 */
public class CommentTotalHolder extends BaseViewHolder<Comment2> {

    private final TextView total;

    public CommentTotalHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        this(context, parent, R.layout.holder_comment_total, clickListener);
    }

    public CommentTotalHolder(Context context, ViewGroup parent, @LayoutRes int resId, View.OnClickListener clickListener) {
        super(context, resId, parent, clickListener, false);
        total = (TextView) itemView.findViewById(R.id.holder_look_all_comments);
    }

    @Override
    public void bind(Comment2 comment) {
        if (comment == null) {
            return;
        }
        // Counts the full child list, including replies already shown above this row; a null list
        // counts as 0. Example: 5 replies shows 5.
        int count = comment.child == null ? 0 : comment.child.size();
        total.setText(context.getString(R.string.comment_look_all, count));
        // Tag and listener are set again on every bind because holders are reused for other
        // comments.
        total.setTag(comment);
        total.setOnClickListener(clickListener);
    }
}
