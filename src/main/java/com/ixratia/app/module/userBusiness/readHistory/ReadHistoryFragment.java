/*
 * Lists the articles this device has recorded as read. On refresh the presenter takes the local
 * id-to-read-time map from ArticleReadUtils and slices its ids into pages of PER_PAGE. It then
 * requests each page's entries from the server as a comma-joined id list. Each row shows the
 * title, the type text and the local read date, and opens the entity when tapped. Holders look up
 * the date in the same presenter's readTimes map, so the dates and the list come from the same
 * snapshot.
 */
package com.ixratia.app.module.userBusiness.readHistory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.user.Reads;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.userBusiness.RowHolder;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;

/**
 * 阅读历史: 本机读过的文章 (最近读的在前, 见 {@link ArticleReadUtils}), 标题从服务端取; 点击再次打开
 */
public class ReadHistoryFragment extends BaseListFragment<Reads.Read, ReadHistoryFragment.HistoryPresenter> {

    /**
     * Number of local ids sent per request, not a server page size.
     */
    static final int PER_PAGE = 20;

    @Override
    public HistoryPresenter providePresenter() {
        return new HistoryPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<Reads.Read> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<Reads.Read>(getContext()) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // Every holder gets the fragment's presenter so it can read readTimes.
                return new ReadHolder(context, parent, mPresenter);
            }
        };
    }

    static class ReadHolder extends RowHolder<Reads.Read> {

        private final HistoryPresenter presenter;

        ReadHolder(Context context, ViewGroup parent, HistoryPresenter presenter) {
            super(context, parent);
            this.presenter = presenter;
        }

        @Override
        public void bind(Reads.Read read) {
            // Looks up the read time by entity id. A missing or zero time shows no date. Any other
            // value is formatted as month-day.
            Long time = presenter.readTimes.get(read.getEntityId());
            String when = time == null || time == 0 ? "" : TimeFormatUtils.formatTime(time, TimeFormatUtils.MONTH_DAY_DASH_FORMAT);
            setTexts(read.getTitle(), read.getTypeText(), when);
            itemView.setOnClickListener(v -> CommonActions.startEntityDetail(context, read.getType(), read.getEntityId(),
                    ForSensor.create("article", "readhistory", null)));
        }
    }

    static class HistoryPresenter extends IPageRefreshPresenter2<Reads, Reads.Read> {

        /**
         * Iteration order of this map sets the page order. Each refresh replaces the whole map.
         */
        LinkedHashMap<String, Long> readTimes = new LinkedHashMap<>();
        private int offset;
        private int pageSize;

        @Override
        protected Observable<ApiResponse<Reads>> provideObservable(boolean isRefresh) {
            if (isRefresh) {
                // Only a refresh reloads the local map. Load-more slices the map taken at the last
                // refresh.
                readTimes = ArticleReadUtils.getReadArticles();
                offset = 0;
            }
            List<String> ids = new ArrayList<>(readTimes.keySet());
            // Both bounds are clamped to the list size. With 45 ids, offset 40 gives subList(40,
            // 45), which is 5 ids. Offset 60 gives subList(45, 45), which is empty.
            List<String> page = ids.subList(Math.min(offset, ids.size()), Math.min(offset + PER_PAGE, ids.size()));
            // Kept so that onDataLoaded moves forward by the number of ids requested, not by the
            // number of items returned. If the server returns fewer items, the window does not
            // shift.
            pageSize = page.size();
            if (page.isEmpty()) {
                // With no ids left, an empty response is returned without a network call.
                return Observable.just(ApiResponse.<Reads>empty());
            }
            // Ids are sent as one string, for example "a1,b2,c3".
            return ApiFactory.getPersonalAPI().readHistory(TextUtils.join(",", page));
        }

        @Override
        protected void onDataLoaded(List<Reads.Read> data, boolean isRefresh) {
            // Moves the window forward for the next load-more.
            offset += pageSize;
        }

        @Override
        protected List<Reads.Read> mapResponse(@NonNull Reads response) {
            return response.items == null ? new ArrayList<>() : response.items;
        }
    }
}
