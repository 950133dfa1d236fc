/*
 * Binds one HotAuthor to its row: avatar, name tags, description, view count, rank badge and
 * follow button. bind stores the author and tags the views so that HotAuthorFragment can route
 * clicks. The row's id becomes holder_hot_author with the author id as its tag, and the follow
 * button carries this holder as its tag. updateFollowButton and setTextViewRead later change the
 * row in place, using the stored author.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.HotAuthor;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.module.userBusiness.note.EnTypefaceProvider;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.widget.NameTagsLinearViewGroup;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

/**
 * <p>
 * ItemView holder from HotAuthor
 */
class HotAuthorHolder extends BaseViewHolder<HotAuthor> implements TextReadListener {

    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.container)
    NameTagsLinearViewGroup nameTagsLinearViewGroup;
    /**
     * Holds the author last bound. The fragment reads and updates its follow flag, and
     * setTextViewRead updates its read flag.
     */
    HotAuthor author;

    HotAuthorHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_hot_author, parent, clickListener);
    }

    /**
     * Switches the button between two states: the follow_activated text with its gray style, and
     * the follow_normal text with its blue style.
     */
    void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            tv_focus.setText(ResourceUtils.getString(R.string.follow_activated));
            tv_focus.setTextColor(ResourceUtils.getColor(R.color.color_999CA0));
            tv_focus.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.rect_999ca0));
        } else {
            tv_focus.setText(ResourceUtils.getString(R.string.follow_normal));
            tv_focus.setTextColor(ResourceUtils.getColor(R.color.c_4285F4));
            tv_focus.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.rect_4285f4));
        }
    }

    @Override
    public void bind(HotAuthor data) {
        // A null item leaves the row showing whatever it held before.
        if (data == null) return;
        author = data;
        // The fragment's click switch matches on this id, so the id is set on every bind.
        itemView.setId(R.id.holder_hot_author);
        itemView.setTag(data.id); //保存id当作itemView的tag
        itemView.setOnClickListener(clickListener);
        // Exposes this holder as the read-state listener for click handlers that look up
        // holder_title_read.
        itemView.setTag(R.id.holder_title_read, this);
        tv_focus.setTag(this);
        tv_focus.setOnClickListener(clickListener);

        ImageLoader.instance().disCropCircle(context, data.avatar_url, imageView);
        nameTagsLinearViewGroup.setListTag(data.isRead, data.name, data.title);
        tv_description.setText(data.introduction);
        // The cast assumes that tv_focus sits inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_focus.getLayoutParams();
        // With no view count the count line is hidden and the follow button moves to the top;
        // otherwise the count is shown and the button is centred.
        if (TextUtils.isEmpty(data.viewCount)) {
            tv_amount.setVisibility(View.GONE);
            params.gravity = Gravity.TOP;
        } else {
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount.setText(data.viewCount);
            params.gravity = Gravity.CENTER;
        }
        tv_focus.setLayoutParams(params);
        tv_sort.setTypeface(EnTypefaceProvider.INSTANCE.getEnTypeface());
        // order is zero-based. Values 0 to 2 show the first, second and third rank icons with no
        // text, and any other value shows order + 1, so order 5 prints "6". Each branch resets the
        // other property because rows are reused.
        int order = data.order;
        if (order == 0) {
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_first, 0, 0, 0);
            tv_sort.setText(null);
        } else if (order == 1) {
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_second, 0, 0, 0);
            tv_sort.setText(null);
        } else if (order == 2) {
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_third, 0, 0, 0);
            tv_sort.setText(null);
        } else {
            tv_sort.setText(String.valueOf(order + 1));
            tv_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //假如是自己，则不显示关注按钮
        if (data.isMe()) {
            tv_focus.setVisibility(View.GONE);
        } else {
            tv_focus.setVisibility(View.VISIBLE);
            updateFollowButton(data.isFollow);
        }
    }

    @Override
    public void setTextViewRead() {
        // Takes effect only once per author: after isRead is set, later calls change nothing.
        if (author != null && nameTagsLinearViewGroup != null && !author.isRead) {
            author.isRead = true;
            nameTagsLinearViewGroup.setListTag(true, author.name, author.title);
        }
    }
}
