/*
 * Shows search results in which each SearchInfo's item_type selects a header row (1) or a regular
 * result row (0 and any other value). setList replaces the results and sets the base class's empty
 * state with a fixed message, while add and addList append later entries. A footer row follows the
 * items whenever there is at least one, and the public keyword is handed to each result holder at
 * bind time so that matching text can be highlighted.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.SearchHeaderViewHolder;
import com.ixratia.app.ui.holder.SearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseListAdapter {
    private List<SearchInfo> items = new ArrayList<>();
    private View.OnClickListener clickListener;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    public static final String EMPTY_MESSAGE = "要不…换个关键词试试？";

    public SearchAdapter(Context context, boolean need, View.OnClickListener listener) {
        super(context, need);
        this.clickListener = listener;
    }

    public int getCount() {
        return items.size();
    }

    @Override protected int getDataItemViewType(int position) {

        // Any position past the last item maps to the footer, the single extra row counted by
        // getDataCount.
        return items.size() > 0 && position < items.size() ? items.get(position).item_type : TYPE_FOOTER;
    }

    @Override protected int getDataCount() {
        // Example: 0 items give 0 rows, so an empty list shows no footer; 10 items give 11 rows.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    @Override protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new SearchHeaderViewHolder(context, parent, clickListener);
                break;
            case TYPE_ITEM:
            default:
                holder = new SearchViewHolder(context, parent, clickListener);
                break;
        }
        return holder;
    }

    /**
     * Counts only the stored items and ignores the footer row.
     */
    public boolean emtypList() {
        return getCount() == 0;
    }

    public void setList(List<SearchInfo> items) {
        // noMoreData is cleared before the items are replaced, so a fresh search starts with the
        // footer in its loading state.
        noMoreData = false;
        this.items.clear();
        if (items != null && items.size() != 0) {
            setEmpty(false, EMPTY_MESSAGE);
            this.items.addAll(items);
        } else {
            setEmpty(true, EMPTY_MESSAGE);
        }
        notifyDataSetChanged();
    }

    @Override protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        // keyword is read at each bind, so a change takes effect only on rows as they are rebound,
        // for example after notifyDataSetChanged.
        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).highlightText = keyword;
        }
        holder.bind(items.get(position));
    }

    public void add(SearchInfo item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addList(List<SearchInfo> items) {
        noMoreData = false;
        if (items != null && items.size() != 0) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(SearchInfo item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public String keyword;

    /**
     * reset clears the items but leaves the empty state and noMoreData as they were.
     */
    @Override public void reset() {
        items.clear();
        notifyDataSetChanged();
    }


}
