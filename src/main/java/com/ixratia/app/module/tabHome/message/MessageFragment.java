/*
 * Lists the user's messages in pages of 20 in a toolbar container, using the id of the last loaded
 * message as the cursor for the next page. MessagePresenter clears the cursor on refresh and moves
 * it forward in onDataLoaded. MessageHolder binds each row and tags its root view with the item.
 * onClick, the listener for every row, marks the item read locally and opens its URL when it has
 * one, or its entity detail page otherwise.
 */
package com.ixratia.app.module.tabHome.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.message.Messages;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.UrlRouter;

import java.util.List;

import rx.Observable;

/**
 * 我的消息 (评论、点赞、关注), 按最后一条的 id 翻页; 服务器在返回消息时把它们记为已读, 首页的红点随之消失
 */
public class MessageFragment extends BaseListFragment<Messages.Item, MessageFragment.MessagePresenter>
        implements View.OnClickListener {

    public static void start(Context context) {
        // Hosts the fragment in ContainerToolbarActivity, titled from the message_title string.
        context.startActivity(ContainerToolbarActivity.newInstance(context,
                ResourceUtils.getString(R.string.message_title), MessageFragment.class.getName()));
    }

    @Override
    public MessagePresenter providePresenter() {
        return new MessagePresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Messages.Item> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<Messages.Item>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // Every data row uses MessageHolder with this fragment as its click listener,
                // whatever the view type.
                return new MessageHolder(context, parent, MessageFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps and any view whose tag is not a message item.
        if (MiscUtils.isFastDoubleClick() || !(v.getTag() instanceof Messages.Item)) return;
        Messages.Item item = (Messages.Item) v.getTag();
        // Only the local item is marked read; the full redraw then hides its unread dot.
        item.setRead();
        mAdapter.notifyDataSetChanged();
        String url = item.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The URL router gets the URL first; only when it reports false does the URL open in
            // WebActivity.
            if (!UrlRouter.urlHandler(mContext, url, false)) {
                WebActivity.startWebActivity(mContext, url);
            }
        } else {
            // Without a URL the detail page is chosen by the item's real type and entity id, with
            // the message source recorded for tracking.
            CommonActions.startEntityDetail(mContext, item.getRealType(), item.getEntityId(),
                    ForSensor.create("article", "message", null));
        }
    }

    static class MessagePresenter extends IPageRefreshPresenter2<Messages, Messages.Item> {

        private static final int PER_PAGE = 20;
        /**
         * An empty cursor asks for the newest page.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<Messages>> provideObservable(boolean isRefresh) {
            // A refresh restarts from the newest message.
            if (isRefresh) lastId = "";
            return ApiFactory.newsApi().messageList(lastId, PER_PAGE);
        }

        @Override
        protected List<Messages.Item> mapResponse(@NonNull Messages response) {
            return response.getItems();
        }

        @Override
        protected void onDataLoaded(List<Messages.Item> data, boolean isRefresh) {
            // Reads the last element, so this relies on data being non-empty; the next request
            // continues after that message.
            lastId = data.get(data.size() - 1).getId();
        }
    }

    /** 一条消息: 头像, "谁 评论了/赞了/关注了", 内容, 时间, 未读时的红点 */
    static class MessageHolder extends BaseViewHolder<Messages.Item> {

        MessageHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_message, parent, listener, true);
        }

        @Override
        public void bind(Messages.Item item) {
            // The tag is what onClick reads back to find the tapped message.
            itemView.setTag(item);
            ImageLoader.instance().disCropCircle(context, item.getUserAvatar(), (ImageView) itemView.findViewById(R.id.iv_avatar));
            // Type 2 shows the like text, type 3 the follow text, and any other value, for example
            // 1, the comment text.
            int action = item.getType() == 2 ? R.string.message_action_like
                    : item.getType() == 3 ? R.string.message_action_follow : R.string.message_action_comment;
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(
                    ResourceUtils.getString(R.string.m_prefix_suffix_space, item.getUserName(), ResourceUtils.getString(action)));
            TextView content = (TextView) itemView.findViewById(R.id.tv_content);
            content.setText(item.getContent());
            // A message without content hides the line instead of leaving it blank.
            content.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(item.getTime());
            // INVISIBLE keeps the dot's space, so read and unread rows keep the same layout.
            itemView.findViewById(R.id.iv_unread).setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
