/*
 * Binds a top-level comment row: avatar, name with author marker, like state and count, time and
 * content. Each clickable view is tagged with the comment, so one shared click listener can tell
 * which comment and which part was tapped. The one-argument bind sets the bottom padding according
 * to whether replies follow. The two-argument bind runs it first, switches the holder to compact
 * mode and restyles the row by position. It also rewrites the content as a reply line when the
 * comment answers another.
 */
package com.ixratia.app.module.comment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.Comment2;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.CommentReplyView;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

public class CommentHolder extends BaseViewHolder<Comment2> {

    @BindView(R.id.author) View author;
    @BindView(R.id.avatar) ImageView avatar;
    @BindView(R.id.content) CommentReplyView content;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.praise) TextView praise;
    @BindView(R.id.praise_count) TextView praise_count;
    @BindView(R.id.avatar_container) View avatar_container;
    @BindView(R.id.praise_container) View praise_container;
    @BindView(R.id.img_comment) ImageView commentIcon;
    @BindView(R.id.time) TextView time;

    private final OnLongClickListener longClickListener;
    /**
     * Once the positional bind sets it, it stays true for this holder, so later one-argument binds
     * no longer change the padding.
     */
    private boolean isCompact = false;

    public CommentHolder(Context context, ViewGroup parent, @LayoutRes int resId, OnClickListener clickListener,
                         OnLongClickListener longClickListener) {
        super(context, resId, parent, clickListener, false);
        this.longClickListener = longClickListener;
    }

    public CommentHolder(Context context, ViewGroup parent, OnClickListener clickListener, OnLongClickListener
            longClickListener) {
        super(context, R.layout.holder_comment, parent, clickListener, false);
        this.longClickListener = longClickListener;
    }

    @Override
    public void bind(Comment2 comment) {
        if (comment == null) {
            return;
        }
        // Avatar and name are updated only when a user is present; the author marker and like
        // state below are updated either way.
        if (comment.user != null) {
            ImageLoader.instance().disCropCircle(context, comment.user.avatar_url, avatar);
            name.setText(comment.isAuthor() ? ResourceUtils.getString(R.string.comment_author_suffix, comment
                    .getUserName()) : comment.getUserName());
        }
        author.setVisibility(comment.isAuthor() ? View.VISIBLE : View.GONE);
        name.setActivated(!comment.isAuthor());
        praise.setActivated(comment.isLike());
        // The count is shown only when it is non-zero. For example, 3 likes show "3", while 0
        // likes or null counters hide the view.
        if (comment.counters != null && comment.counters.like != 0) {
            praise_count.setVisibility(View.VISIBLE);
            praise_count.setText(String.valueOf(comment.counters.like));
        } else {
            praise_count.setVisibility(View.GONE);
        }
        time.setText(comment.created_at);
        content.setTag(comment);
        content.setReplyText(comment.content, "", clickListener);
        content.setOnLongClickListener(longClickListener);
        praise_container.setTag(comment);
        praise_container.setOnClickListener(clickListener);
        name.setTag(comment);
        name.setOnClickListener(clickListener);
        avatar_container.setTag(comment);
        avatar_container.setOnClickListener(clickListener);
        if (!isCompact) {
            // When replies follow, a 12dp bottom padding separates the row from the first reply;
            // without replies the bottom padding is zero.
            if (CollectionUtils.isEmpty(comment.child)) {
                itemView.setPadding(ResourceUtils.dp(15), ResourceUtils.dp(20), ResourceUtils.dp(15), 0);
            } else {
                itemView.setPadding(ResourceUtils.dp(15), ResourceUtils.dp(20), ResourceUtils.dp(15), ResourceUtils.dp
                        (12));
            }
        }
        commentIcon.setTag(comment);
        commentIcon.setOnClickListener(clickListener);
        // The whole row gets the holder_content id, so the fragment's click switch routes a tap on
        // the row body to its action dialog.
        itemView.setId(R.id.holder_content);
        itemView.setTag(comment);
        itemView.setOnClickListener(clickListener);
    }

    public void bind(Comment2 comment, int position) {
        // The base bind runs first and, on a holder's first positional bind, still applies the
        // non-compact padding; the padding set below then replaces it.
        bind(comment);
        isCompact = true;
        // Position 0 is the head row: white background, 20dp top and bottom padding and a visible
        // reply icon. Other rows are transparent, with 20dp right padding, no bottom padding and
        // no icon.
        if (position == 0) {
            itemView.setBackgroundColor(Color.WHITE);
            itemView.setPadding(ResourceUtils.dp(15), ResourceUtils.dp(20), ResourceUtils.dp(15), ResourceUtils.dp
                    (20));
            commentIcon.setVisibility(View.VISIBLE);
            commentIcon.setTag(comment);
            commentIcon.setOnClickListener(clickListener);
        } else {
            commentIcon.setVisibility(View.GONE);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            itemView.setPadding(ResourceUtils.dp(15), ResourceUtils.dp(20), ResourceUtils.dp(20), 0);
        }

        // 有回复 就显示 回复：xxx
        if (comment.answer_level_one == 0 && comment.parent != null && comment.parent.user != null) {
            String reply = comment.parentIsAuthor() ? ResourceUtils.getString(R.string.comment_author_suffix, comment
                    .parent.user.name) : comment.parent.user.name;
            String comments = String.format("回复 %s：%s", reply, comment.content);
            // 评论的内容
            content.setReplyText(comments, reply, clickListener, comment.parentIsAuthor());
            content.setTag(comment);
        } else {
            content.setReplyText(comment.content, "", clickListener);
            content.setTag(comment);
        }
    }

}
