/*
 * Comment list adapter for a video detail page. It reuses CommentAdapter2 but supplies dark
 * comment layouts, a video detail header row, a trailing extra row and its own error row.
 * getDataCount adds one row past the data whenever there is more than one item.
 * getDataItemViewType gives that position type -1, which falls to the divider holder.
 * VideoDetailViewHolder fills the header from a VideoDetailItem and sends taps on column, follow,
 * tags, praise, share, speaker and sofa through one shared click listener. Each tapped view is
 * tagged with the object that listener needs.
 */
package com.ixratia.app.module.tabHome.listVideo.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.base.widget.ExpandableTextView;
import com.ixratia.app.entity.detail.VideoDetail;
import com.ixratia.app.module.comment.CommentAdapter2;
import com.ixratia.app.module.comment.CommentChildHolder;
import com.ixratia.app.module.comment.CommentDividerHolder;
import com.ixratia.app.module.comment.CommentHolder;
import com.ixratia.app.module.comment.CommentTitleHolder;
import com.ixratia.app.module.comment.CommentTotalHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

class VideoDetailAdapter extends CommentAdapter2 {
    //视频详情
    static final int VIEW_TYPE_VIDEO_DETAIL = 6;
    /**
     * onCreateDataViewHolder has no case for this value, so a row of type 7 gets the divider
     * holder.
     */
    static final int VIEW_TYPE_VIDEO_EXTRA = 7;

    VideoDetailAdapter(Context context,
                       View.OnClickListener clickListener,
                       View.OnLongClickListener longClickListener) {
        super(context, true, clickListener, longClickListener);
    }

    @Override
    protected int getDataCount() {
        // An empty list gives zero rows and no extra row.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        int rawCount = list.size();
        // The extra row is added only when there is more than one item. Example: 1 item gives 1
        // row, while 5 items give 6 rows, with the sixth at position 5.
        return list.size() == 1 ? rawCount : rawCount + 1;
    }

    /**
     * Position list.size() exists only when getDataCount added the extra row. It maps to -1 and
     * every other position maps to its item's own type. With a single item, that position is never
     * reached.
     */
    @Override
    protected int getDataItemViewType(int position) {
        // the extra row after the last data item
        return list != null && position == list.size() ? -1 :
                list.get(position).type;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_TITLE: //评论标题
                holder = new CommentTitleHolder(context, parent, true);
                break;
            case TYPE_COMMENT: //一级评论
                holder = new CommentHolder(context, parent, R.layout.holder_comment_dark, clickListener, longClickListener);
                break;
            case TYPE_CHILD: //二级评论
                holder = new CommentChildHolder(context, parent, R.layout.holder_comment_child_dark, clickListener, longClickListener);
                break;
            case TYPE_TOTAL: //全文评论
                holder = new CommentTotalHolder(context, parent, R.layout.holder_comment_total_dark, clickListener);
                break;
            case VIEW_TYPE_VIDEO_DETAIL: //详情
                // The header gets the click listener but no long-click listener, unlike the
                // comment rows.
                holder = new VideoDetailViewHolder(context, parent, clickListener);
                break;
            default:
                // Handles type -1 for the trailing extra row and any type not listed above, all
                // shown as a dark divider.
                holder = new CommentDividerHolder(context, R.layout.holder_comment_divider_dark, parent);
                break;
        }
        return holder;
    }

    @Override
    protected void initFooterView(FrameLayout footerView) {
        // Color.parseColor reads the footer line color as ARGB: translucent white with alpha 0x28.
        getFooterHolder().setLineColor(Color.parseColor("#28ffffff"));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The error type is caught before the superclass, so this page shows its own error layout.
        // It still receives the click listener.
        if (viewType == TYPE_ERROR) {
            return new VideoDetailErrorHolder(context, parent, clickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Header row that shows the video's title, summary, speaker, source column, follow state, up
     * to two tags, likes, share buttons and the empty-comments hint.
     */
    static class VideoDetailViewHolder extends BaseViewHolder<VideoDetailItem> {

        @BindView(R.id.title) TextView mTitleView;
        @BindView(R.id.column_name) TextView mColumnNameView;
        @BindView(R.id.time) TextView mTimeView;
        @BindView(R.id.follow) TextView mFollowView;
        @BindView(R.id.tags) View mTagsView;
        @BindView(R.id.tag1) TextView mTag1View;
        @BindView(R.id.tag2) TextView mTag2View;

        @BindView(R.id.detail_praise_container) View mPraiseContainerView;
        @BindView(R.id.praise) View mPraiseView;
        @BindView(R.id.praise_count) TextView mPraiseCountView;
        @BindView(R.id.wechat_friends) View mWechatFriendsView;
        @BindView(R.id.wechat_moments) View mWechatMomentsView;

        @BindView(R.id.empty) View mEmptyView;
        @BindView(R.id.sofa) View mSofaView;
        @BindView(R.id.container_title) View container_title;

        @BindView(R.id.expandView) ExpandableTextView expandTextView; // 简介

        @BindView(R.id.personVideoIcon) ImageView personVideoIcon;
        @BindView(R.id.personVideoTitle) TextView personVideoTitle;
        @BindView(R.id.personVideoContent) TextView personVideoContent;
        @BindView(R.id.personVideoRoot) ViewGroup personVideoRoot;

        VideoDetailViewHolder(Context context,
                              ViewGroup parent,
                              View.OnClickListener clickListener) {
            super(context, R.layout.item_video, parent, clickListener, false);
        }

        @Override
        public void bind(VideoDetailItem item) {
            // A null item returns early and leaves whatever the views showed before.
            if (item == null) {
                return;
            }
            //标题
            mTitleView.setText(item.getTitle());

            //视频简介
            if (TextUtils.isEmpty(item.summary)) {
                // An empty summary hides the expandable text entirely instead of showing a blank
                // block.
                expandTextView.setVisibility(View.GONE);
            } else {
                expandTextView.setVisibility(View.VISIBLE);
                expandTextView.setText(item.summary);
            }

            //演讲嘉宾
            if (null != item.person) {
                personVideoRoot.setVisibility(View.VISIBLE);
                personVideoTitle.setText(item.person.nickname);
                personVideoContent.setText(item.person.introduction);
                ImageLoader.instance().disCropCircle(context,
                        item.person.avatar_url, personVideoIcon);
                // The speaker's id is stored as a String tag, so the shared listener gets the id
                // when the block is tapped.
                personVideoRoot.setTag(String.valueOf(item.person.id));
                personVideoRoot.setOnClickListener(clickListener);
            } else {
                personVideoRoot.setVisibility(View.GONE);
            }

            //时间
            String time = item.getTime();
            mTimeView.setText(time);

            //来源
            String columnName = item.getColumnName();
            // The follow button is only made visible here. An empty column name leaves its
            // visibility unchanged.
            if (!TextUtils.isEmpty(columnName)) {
                mFollowView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(time)) {
                // The suffix format is used only when both column name and time are present.
                // Otherwise the plain column name is shown, which may be empty.
                mColumnNameView.setText(ResourceUtils.getString(R.string.m_column_name_suffix, columnName));
            } else {
                mColumnNameView.setText(columnName);
            }
            mColumnNameView.setOnClickListener(clickListener);
            // The listener receives the item's columns through this tag when the column name is
            // tapped.
            mColumnNameView.setTag(item.getColumns());

            //是否关注
            boolean isFollow = item.isFollow();
            // The activated state drives the follow button's look, and the text switches between
            // the followed and normal strings. The whole item is tagged so the listener can change
            // its follow state.
            mFollowView.setActivated(isFollow);
            mFollowView.setText(isFollow ? context.getString(R.string.follow_activated) : context.getString(R.string.follow_normal));
            mFollowView.setOnClickListener(clickListener);
            mFollowView.setTag(item);

            //标签
            List<VideoDetail.Tag> tags = item.getTags();
            // getTags must not return null, since isEmpty is called on it directly.
            if (tags.isEmpty()) {
                mTagsView.setVisibility(View.GONE);
            } else {
                mTagsView.setVisibility(View.VISIBLE);
                int size = tags.size();
                // With a single tag the second view is hidden. The loop fills only indexes 0 and
                // 1, so with 3 tags the third is not shown.
                mTag2View.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        VideoDetail.Tag tag = tags.get(i);
                        mTag1View.setText(tag.getName());
                        mTag1View.setTag(tag);
                        mTag1View.setOnClickListener(clickListener);
                    } else if (i == 1) {
                        VideoDetail.Tag tag = tags.get(i);
                        mTag2View.setText(tag.getName());
                        mTag2View.setTag(tag);
                        mTag2View.setOnClickListener(clickListener);
                    }
                }
            }

            //点赞
            mPraiseContainerView.setOnClickListener(clickListener);
            // The item is the tag, so the like handler knows which video was praised.
            mPraiseContainerView.setTag(item);
            String likeCount = item.getLike();
            mPraiseCountView.setText(likeCount);
            boolean isPraise = item.isLike();
            // The praise icon and its count share the activated state so both show as liked
            // together.
            mPraiseView.setActivated(isPraise);
            mPraiseCountView.setActivated(isPraise);

            //分享
            mWechatFriendsView.setOnClickListener(clickListener);
            mWechatMomentsView.setOnClickListener(clickListener);
            // Both share targets carry the same share data and differ only by which view was
            // clicked.
            mWechatFriendsView.setTag(item.getShare());
            mWechatMomentsView.setTag(item.getShare());

            // The comment title container and the empty placeholder show only when the item has no
            // comments.
            container_title.setVisibility(item.hasComment() ? View.GONE : View.VISIBLE);
            mEmptyView.setVisibility(item.hasComment() ? View.GONE : View.VISIBLE);
            // The sofa view gets the listener but no tag, so the handler identifies it by the view
            // alone.
            mSofaView.setOnClickListener(clickListener);
        }
    }

    /**
     * Error row using the video error layout. The click listener is passed to the base holder, so
     * taps on it reach the adapter's listener.
     */
    private static class VideoDetailErrorHolder extends BaseViewHolder<Object> {
        VideoDetailErrorHolder(Context context,
                               ViewGroup parent,
                               View.OnClickListener clickListener) {
            super(context, R.layout.item_video_error, parent, clickListener);
        }
        /**
         * Nothing is bound because the error layout shows fixed content.
         */
        @Override public void bind(Object item) {
        }
    }
}
