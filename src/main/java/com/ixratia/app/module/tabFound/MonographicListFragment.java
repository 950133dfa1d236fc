/*
 * Lists monographic topics, paging by a cursor that holds the id of the last item loaded. The
 * presenter requests 20 items after lastId and marks each one with its stored read state, then
 * remembers the id of the last item for the next page. A click marks the topic as read, both on
 * screen and in storage, and opens its detail page.
 */
package com.ixratia.app.module.tabFound;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.Monographic;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.MonographicHolder;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 发现页 "精选专题" 的更多: 专题列表 (按 b_id 翻页)
 */
public class MonographicListFragment extends BaseListFragment<Monographic, MonographicListFragment.Presenter>
        implements View.OnClickListener {

    @Override
    public Presenter providePresenter() {
        return new Presenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Monographic> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<Monographic>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new MonographicHolder(context, parent, MonographicListFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag is a Monographic respond; any other click is ignored.
        if (!(v.getTag() instanceof Monographic)) {
            return;
        }
        Monographic monographic = (Monographic) v.getTag();
        // The read marker is updated only when the holder stored a TextReadListener under
        // holder_title_read. The id is saved then, so the next mapResponse marks this topic as
        // read.
        if (v.getTag(R.id.holder_title_read) instanceof TextReadListener) {
            ((TextReadListener) v.getTag(R.id.holder_title_read)).setTextViewRead();
            ArticleReadUtils.saveReadArticle(monographic.id);
        }
        CommonActions.startEntityDetail(mContext, "monographic", monographic.id,
                ForSensor.create("monographic", "discover", null));
    }

    static class Presenter extends IPageRefreshPresenter2<DataList<Monographic>, Monographic> {
        /**
         * Paging cursor: the id of the last topic loaded, with an empty string meaning start from
         * the beginning.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<DataList<Monographic>>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                // A refresh clears the cursor so the first page is requested again; a load-more
                // keeps the cursor.
                lastId = "";
            }
            return ApiFactory.newsApi().getMonographicList(lastId, 20);
        }

        @Override
        protected List<Monographic> mapResponse(@NonNull DataList<Monographic> response) {
            // A null or empty items list becomes a fresh empty list, so the rest of the code never
            // sees null.
            List<Monographic> items = CollectionUtils.isEmpty(response.items) ? new ArrayList<>() : response.items;
            for (Monographic monographic : items) {
                monographic.isRead = ArticleReadUtils.readArticle(monographic.id);
            }
            return items;
        }

        @Override
        protected void onDataLoaded(List<Monographic> data, boolean isRefresh) {
            // The next provideObservable call asks for topics after this page's last id. This
            // assumes data is non-empty when it is called.
            lastId = data.get(data.size() - 1).id;
        }
    }
}
