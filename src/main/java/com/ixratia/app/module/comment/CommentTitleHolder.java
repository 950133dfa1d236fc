/*
 * A list row with one title TextView, inflated from the dark or the normal layout depending on the
 * constructor flag. bind shows the data's toString, or a default string when data is null.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 评论列表的标题行 (如 "全部评论 12"); dark 为视频详情的深色样式
 */
public class CommentTitleHolder extends BaseViewHolder<Object> {

    private final TextView title;

    public CommentTitleHolder(Context context, ViewGroup parent) {
        this(context, parent, false);
    }

    public CommentTitleHolder(Context context, ViewGroup parent, boolean dark) {
        super(context, dark ? R.layout.holder_comment_title_dark : R.layout.holder_comment_title, parent);
        title = (TextView) itemView.findViewById(R.id.comment_title);
    }

    @Override
    public void bind(Object data) {
        // Any object works; CommentListPresenter passes a formatted String. A null value falls
        // back to cmm_title_default.
        title.setText(data == null ? context.getString(R.string.cmm_title_default) : data.toString());
    }
}
