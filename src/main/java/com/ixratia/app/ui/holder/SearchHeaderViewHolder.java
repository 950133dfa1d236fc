/*
 * Shows the total result count above a list of search results.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.SearchInfo;

public class SearchHeaderViewHolder extends BaseViewHolder<SearchInfo> {
    @BindView(R.id.search_count)
    TextView search_count;

    public SearchHeaderViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_search_header, parent, clickListener, true);
    }

    @Override
    public void bind(SearchInfo data) {
        if (data != null) {
            // The count is formatted into the search_result string resource. Null data leaves the
            // previous text, and no tag or listener is set on this row.
            search_count.setText(context.getString(R.string.search_result, data.item_totle_count));
        }
    }
}
