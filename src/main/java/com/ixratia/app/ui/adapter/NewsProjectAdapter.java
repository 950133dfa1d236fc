/*
 * Shows early-stage company rows from an accumulating list plus one footer row, on top of
 * BaseListAdapter's loading and empty rows. Each setEarlyCompanies call appends a page, records
 * the last item's id as lastId for the next request, and sets noMoreData from nextPage. reset
 * clears the list for a fresh load.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.NewsEarlyCompany;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.EarlyCompanyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 早期项目列表; lastId 为已有的最后一项, 用来取下一页
 */
public class NewsProjectAdapter extends BaseListAdapter {

    protected final List<NewsEarlyCompany> companies = new ArrayList<>();
    protected final View.OnClickListener onClickListener;
    public String lastId;

    public NewsProjectAdapter(Context context, View.OnClickListener listener, boolean need) {
        super(context, need);
        this.onClickListener = listener;
    }

    @Override
    protected int getDataCount() {
        // The footer is counted only when there are rows: 0 items gives 0, 10 items gives 11.
        return companies.isEmpty() ? 0 : companies.size() + 1;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // With 10 items, positions 0 to 9 are type 1 and position 10 is the footer.
        return position < companies.size() ? 1 : TYPE_FOOTER;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderInner(parent, false);
    }

    /** @param compact 预留: 紧凑样式 */
    protected BaseViewHolder onCreateViewHolderInner(ViewGroup parent, boolean compact) {
        return new EarlyCompanyViewHolder(context, parent, onClickListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        holder.bind(companies.get(position));
    }

    /** 接上一页; nextPage 为空时没有更多 */
    public void setEarlyCompanies(List<NewsEarlyCompany> list, String nextPage) {
        if (list != null && !list.isEmpty()) {
            companies.addAll(list);
            // lastId keeps its previous value when the page is null or empty.
            lastId = list.get(list.size() - 1).getId();
        }
        noMoreData = nextPage == null || nextPage.isEmpty();
        // Runs even for an empty page, so the loading row becomes the empty row with this message
        // when nothing has been loaded.
        setEmpty(companies.isEmpty(), "暂无项目");
        notifyDataSetChanged();
    }

    @Override
    public void reset() {
        companies.clear();
        lastId = null;
        noMoreData = false;
        notifyDataSetChanged();
    }
}
