/*
 * Renders one nested reply as a single text line, either "author: content" or, when it answers
 * another reply, a form that also names the parent's user. Rows flagged as the first child get a
 * rounded background drawable and a visible spacer above. Later rows get a flat colour and no
 * spacer, so consecutive children read as one block. The translucent flag is fixed by which
 * constructor is used and chooses between the two tint colours.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.CommentReplyView;
import com.ixratia.app.utils.ResourceUtils;

public class CommentChildHolder extends BaseViewHolder<Comment2> {

    @BindView(R.id.tv_content) CommentReplyView tv_content;

    @BindView(R.id.comment_child) View child;
    @BindView(R.id.comment_space) View space;

    /**
     * True only when the holder is built with a caller-supplied layout; bind uses it to choose the
     * translucent tint over the grey one.
     */
    private final boolean translucent;

    public CommentChildHolder(Context context, ViewGroup parent, @LayoutRes int resId, OnClickListener clickListener,
                              OnLongClickListener longClickListener) {
        super(context, resId, parent, clickListener, false);
        translucent = true;
        // The long-click listener is attached to the text view, which bind also tags with the
        // comment, so the handler can read which reply was pressed.
        tv_content.setOnLongClickListener(longClickListener);
    }

    CommentChildHolder(Context context, ViewGroup parent, OnClickListener clickListener,
                       OnLongClickListener longClickListener) {
        super(context, R.layout.holder_comment_child, parent, clickListener, false);
        translucent = false;
        tv_content.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bind(Comment2 comment) {
        // A null comment or a comment without a user is ignored, and the views are left as they
        // are.
        if (comment == null || comment.user == null) {
            return;
        }
        String author;
        // For the post's author, the name is wrapped in the comment_author_suffix format, and that
        // whole string is what setReplyText receives as the author text.
        if (comment.isAuthor()) {
            author = ResourceUtils.getString(R.string.comment_author_suffix, comment.user.name);
        } else {
            author = comment.user.name;
        }
        String content;
        // The parent's name is added only when answer_level_one is 0 and both the parent and its
        // user are present. Any other case falls back to the plain "author: content" form.
        if (comment.answer_level_one == 0 && comment.parent != null && comment.parent.user != null) {
            content = String.format("%s 回复 %s：%s", author, comment.parent.user.name, comment.content);
        } else {
            content = String.format("%s：%s", author, comment.content);
        }
        tv_content.setReplyText(content, author, clickListener, comment.isAuthor());
        tv_content.setTag(comment);

        if (comment.isFirstChild) {
            // The cast assumes rect_comment is a shape drawable; setColor then changes the fill of
            // this drawable instance before it becomes the background.
            GradientDrawable drawable = (GradientDrawable) ResourceUtils.getDrawable(context, R.drawable.rect_comment);
            int color;
            if (translucent) {
                color = ResourceUtils.getColor(R.color.color_0DFFFFFF);
            } else {
                color = ResourceUtils.getColor(R.color.color_F5F5F5);
            }
            drawable.setColor(color);
            child.setBackgroundDrawable(drawable);
            space.setVisibility(View.VISIBLE);
        } else {
            int color;
            if (translucent) {
                color = ResourceUtils.getColor(R.color.color_0DFFFFFF);
            } else {
                color = ResourceUtils.getColor(R.color.color_F5F5F5);
            }
            child.setBackgroundColor(color);
            space.setVisibility(View.GONE);
        }
    }
}
