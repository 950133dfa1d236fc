/*
 * Lists paid courses page by page and opens a course's detail when it is tapped. The list can be
 * narrowed to one classification passed in the fragment arguments built by arguments().
 * providePresenter reads that classification. The Presenter uses the general goods endpoint when
 * it is null or empty and the research endpoint otherwise, paging by the last item's id. Rows are
 * SubscribeColumnViewHolder instances that mark themselves with the subscribe_column id and tag
 * their Goods for onClick.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAll;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 全部付费课程 (订阅页 "精品课程" 的更多), 带 classification 参数时只列这一类 (研究报告); 按 b_id 翻页
 */
public class SubscribeAllFragment extends BaseListFragment<Goods, SubscribeAllFragment.Presenter>
        implements View.OnClickListener {
    public static final String KEY_CLASSIFICATION = "key_classification";
    public static final String CLASSIFICATION_RESEARCH = "research";

    public static Bundle arguments(String classification) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLASSIFICATION, classification);
        return bundle;
    }

    @Override
    public Presenter providePresenter() {
        Bundle bundle = getArguments();
        // Missing arguments give a null classification, which selects the unfiltered list.
        return new Presenter(bundle == null ? null : bundle.getString(KEY_CLASSIFICATION));
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Goods> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<Goods>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new SubscribeColumnViewHolder(context, parent, SubscribeAllFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Accepts taps only from course rows carrying a Goods tag, and drops fast repeat taps.
        if (MiscUtils.isFastDoubleClick() || v.getId() != R.id.subscribe_column || !(v.getTag() instanceof Goods)) {
            return;
        }
        CommonActions.startEntityDetail(mContext, "goods", String.valueOf(((Goods) v.getTag()).getId()), null);
    }

    static class Presenter extends IPageRefreshPresenter2<DataList<Goods>, Goods> {
        private static final int PER_PAGE = 20;
        private final String classification;
        /**
         * Paging cursor holding the last loaded item's id; shared by provideObservable and
         * onDataLoaded.
         */
        private String lastId = "";

        Presenter(String classification) {
            this.classification = classification;
        }

        @Override
        protected Observable<ApiResponse<DataList<Goods>>> provideObservable(boolean isRefresh) {
            // A refresh must not reuse the cursor of the list being replaced.
            if (isRefresh) {
                lastId = "";
            }
            // A null or empty classification selects the unfiltered goods list; a value such as
            // CLASSIFICATION_RESEARCH goes to the research endpoint.
            if (TextUtils.isEmpty(classification)) {
                return ApiFactory.newsApi().subscribeGoodsList(lastId, PER_PAGE, 1, "0", "", "desc");
            }
            return ApiFactory.newsApi().researchGoodsList(lastId, PER_PAGE, classification, "0", "", "desc");
        }

        @Override
        protected List<Goods> mapResponse(@NonNull DataList<Goods> response) {
            // A null or empty items list becomes a new empty list.
            return CollectionUtils.isEmpty(response.items) ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<Goods> data, boolean isRefresh) {
            // After a page whose last course has id 77, the next load-more request sends "77".
            lastId = String.valueOf(data.get(data.size() - 1).getId());
        }
    }
}
