/*
 * Extends the news project list so that a single tag header row sits at position 0, ahead of the
 * company rows, whenever project tags have been supplied. Row count, view type and binding all
 * shift by one while tags are present and fall back to the parent's layout when there are none.
 * setProjectTag and setEarlyCompanies each replace their list wholesale and then refresh the whole
 * list.
 */
package com.ixratia.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.entity.NewsEarlyCompany;
import com.ixratia.app.entity.NewsProjectTag;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.ui.holder.NewsProjectTagViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsProjectAdapterWithTags extends NewsProjectAdapter {
    private List<NewsProjectTag> tags = new ArrayList<>();
    private final static int TYPE_TAG = -100;
    private final static int TYPE_NEWS = 0;

    public NewsProjectAdapterWithTags(Context context, View.OnClickListener listener, boolean need) {
        super(context, listener, need);
    }

    @Override protected int getDataCount() {
        // the tag header takes one extra row when there are tags
        return super.getDataCount() + (tags.isEmpty() ? 0 : 1);
    }

    @Override protected int getDataItemViewType(int position) {
        // Example: with tags and 3 companies, position 0 is the tag row, positions 1 to 3 are
        // company rows (type 1), and position 4 is the footer.
        if (position == 0 && !tags.isEmpty()) {
            return TYPE_TAG;
        } else if (companies.size() > 0 && position < companies.size() + (tags.isEmpty() ? 0 : 1))
            return 1;
        else return TYPE_FOOTER;
    }

    @Override protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TAG)
            return new NewsProjectTagViewHolder(context, parent, onClickListener);
        else return super.onCreateViewHolderInner(parent, false);
    }

    @Override protected void onBindDataViewHolder(BaseViewHolder holder, int position) {
        // When the header exists, company positions are shifted down by one, so position 1 binds
        // company index 0 in the parent.
        if (position == 0 && !tags.isEmpty()) {
            holder.bind(tags);
        } else super.onBindDataViewHolder(holder, position - (tags.isEmpty() ? 0 : 1));
    }

    @Override public void setEarlyCompanies(List<NewsEarlyCompany> list, String nextPage) {
        // A null or empty list is ignored, leaving the current companies and lastId untouched;
        // otherwise lastId takes the id of the last entry and the companies are replaced, not
        // appended.
        if (list == null || list.isEmpty()) return;
        lastId = list.get(list.size() - 1).getId();
        companies.clear();
        companies.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again.
     */
    public void setProjectTag(@NonNull List<NewsProjectTag> t) {
        tags.clear();
        tags.addAll(t);
        notifyDataSetChanged();
    }

}
