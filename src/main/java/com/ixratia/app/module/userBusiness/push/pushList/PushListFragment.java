/*
 * Lists pushed messages with cursor paging. The presenter asks for 20 messages at a time after the
 * id of the last message loaded, and a refresh empties the cursor to start over. Each row shows
 * the title plus the content with the creation time on a second line. Tapping a row opens the
 * message URL in a web view.
 */
package com.ixratia.app.module.userBusiness.push.pushList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.WebViewToolbarActivity;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.PushMessage;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 推送过的消息, 最新的在前; 点击打开消息的链接
 */
public class PushListFragment extends BaseListFragment<PushMessage, PushListFragment.PushPresenter> {

    @Override
    public PushPresenter providePresenter() {
        return new PushPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<PushMessage> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<PushMessage>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new PushHolder(context, parent);
            }
        };
    }

    static class PushHolder extends RowHolder<PushMessage> {

        PushHolder(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public void bind(PushMessage message) {
            // A null created_at leaves the second line empty after the newline instead of printing
            // "null".
            setTexts(message.title, message.content + "\n" + (message.created_at == null ? "" : message.created_at), null);
            itemView.setOnClickListener(v -> {
                // A row with no URL stays clickable but does nothing.
                if (!TextUtils.isEmpty(message.url)) {
                    WebViewToolbarActivity.toHere(context, -1, message.url);
                }
            });
        }
    }

    static class PushPresenter extends IPageRefreshPresenter2<DataList<PushMessage>, PushMessage> {

        /**
         * Paging cursor. An empty string asks for the first page, and after each load it holds the
         * id of the last message shown.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<DataList<PushMessage>>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                lastId = "";
            }
            // The page size is 20.
            return ApiFactory.newsApi().pushMessage(lastId, 20);
        }

        @Override
        protected List<PushMessage> mapResponse(@NonNull DataList<PushMessage> response) {
            // A null item list becomes an empty list.
            return response.items == null ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<PushMessage> data, boolean isRefresh) {
            // The last item's id becomes the next cursor. For example, a page ending with id "m40"
            // makes the next call pushMessage("m40", 20).
            lastId = data.get(data.size() - 1).id;
        }
    }
}
