/*
 * Adapts a user's dynamics feed. Each DynamicHolder shows an action label, a title and a time,
 * chosen by the event's numeric type in actionText and titleText. The listener given to the
 * adapter is attached to both the row and the embedded article container, and both carry the event
 * as their tag. The article container is shown only for type 5 events.
 */
package com.ixratia.app.module.userBusiness.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.user.Dynamics;
import com.ixratia.app.ui.holder.BaseViewHolder;

/**
 * 用户的动态: 一行一条 (发表文章、关注用户/标签/专栏/专辑、评论); 点击条目 (R.id.item) 与评论所在的文章 (R.id.container_passage)
 * 交给 listener, 条目的 tag 为 {@link Dynamics.Event}
 */
public class UserHomeDynamicsAdapter extends BaseRefreshLoadMoreAdapter<Dynamics.Event> {

    private final View.OnClickListener listener;

    public UserHomeDynamicsAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new DynamicHolder(context, parent, listener);
    }

    /**
     * Types 2, 3, 4 and 6 map to fixed strings. Type 5 shows the replied-to name when the event is
     * a reply, and user_dynamic_comment otherwise. Any other type chooses the video or post label
     * from extra.isVideo.
     */
    static String actionText(Context context, Dynamics.Event event) {
        switch (event.getType()) {
            case 2:
                return context.getString(R.string.user_dynamic_follow_user);
            case 3:
                return context.getString(R.string.user_dynamic_follow_tag);
            case 4:
                return context.getString(R.string.user_dynamic_follow_column);
            case 5:
                return event.isReplyComment() ? event.getExtra().getReplayName() : context.getString(R.string.user_dynamic_comment);
            case 6:
                return context.getString(R.string.user_dynamic_follow_album);
            default:
                return context.getString(event.getExtra().isVideo() ? R.string.user_dynamic_video : R.string.user_dynamic_post);
        }
    }

    /**
     * Type 2 shows the followed name, type 5 the comment content and type 6 the album name. Every
     * other type, including 3 and 4, shows extra's title.
     */
    static String titleText(Dynamics.Event event) {
        Dynamics.Extra extra = event.getExtra();
        switch (event.getType()) {
            case 2:
                return extra.getName();
            case 5:
                return extra.getContent();
            case 6:
                return extra.album_name;
            default:
                return extra.getTitle();
        }
    }

    static class DynamicHolder extends BaseViewHolder<Dynamics.Event> {

        private final TextView actionView;
        private final TextView titleView;
        private final TextView timeView;
        private final View passageView;
        private final TextView passageTitleView;

        DynamicHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_user_dynamic, parent, listener);
            actionView = (TextView) itemView.findViewById(R.id.tv_action);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            passageView = itemView.findViewById(R.id.container_passage);
            passageTitleView = (TextView) itemView.findViewById(R.id.tv_passage_title);
            // Listeners are attached once per holder, and bind only updates the tags.
            itemView.setOnClickListener(listener);
            passageView.setOnClickListener(listener);
        }

        @Override
        public void bind(Dynamics.Event event) {
            // Tags are reset on every bind, so a recycled row reports its current event.
            itemView.setTag(event);
            passageView.setTag(event);
            actionView.setText(actionText(context, event));
            titleView.setText(titleText(event));
            timeView.setText(event.getTime());
            // For a comment, the container shows the title of the article being commented on.
            boolean comment = event.getType() == 5;
            passageView.setVisibility(comment ? View.VISIBLE : View.GONE);
            // Hidden containers are not updated, but they stay out of view.
            if (comment) {
                passageTitleView.setText(event.getExtra().getTitle());
            }
        }
    }
}
