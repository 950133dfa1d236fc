/*
 * Adapts the news-flash list for a sticky-header RecyclerView. Each data row gets a header id from
 * the calendar day of its publish time, so consecutive rows from the same day share one date
 * header. Rows are drawn by NewsUpdateHolder; payload updates rebind the row fully before running
 * the payload step. Each header label is built from the item at the position the header is bound
 * for.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.TimeFormatUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 快讯列表: 按发布日期分组, 每天一个吸顶的日期头 ({@link DateViewHolder})
 */
class NewsUpdateAdapter extends BaseRefreshLoadMoreAdapter<NewsUpdate> implements StickyRecyclerHeadersAdapter<DateViewHolder> {

    /**
     * One day in milliseconds; the header id divides by this.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /** 北京时间与 UTC 的差 */
    private static final long ZONE_OFFSET = 8 * 60 * 60 * 1000L;

    private final View.OnClickListener clickListener;

    NewsUpdateAdapter(Context context, View.OnClickListener clickListener) {
        super(context, true);
        this.clickListener = clickListener;
    }

    @Override
    protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Every data row is a NewsUpdateHolder sharing the one click listener.
        return new NewsUpdateHolder(context, parent, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list on a news row means a partial update. Anything else, including
        // other holder types, takes the normal full bind.
        if (!payloads.isEmpty() && holder instanceof NewsUpdateHolder) {
            // 展开/收起: 先完整绑定 (标签只在展开时建), 再做展开的渐显
            NewsUpdateHolder newsHolder = (NewsUpdateHolder) holder;
            newsHolder.bind(list.get(position));
            newsHolder.bindByPayloads(list.get(position), payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private NewsUpdate itemAt(int position) {
        // Only view type 0 with an index inside the list counts as a news row; any other row
        // yields null.
        if (getItemViewType(position) != 0 || list == null || position >= list.size()) return null;
        return list.get(position);
    }

    private static long publishedAt(NewsUpdate item) {
        // The publish time string is parsed again on each call.
        return TimeFormatUtils.stringToLong(item.published_at);
    }

    /** 同一天 (北京时间) 的快讯同一个头; 非快讯行没有头 */
    @Override
    public long getHeaderId(int position) {
        NewsUpdate item = itemAt(position);
        // Rows that are not news items get -1.
        if (item == null) return -1;
        // Shifts to the local day before dividing. For example, 57,600,000 ms plus 28,800,000 is
        // 86,400,000, and dividing by 86,400,000 gives header id 1.
        return (publishedAt(item) + ZONE_OFFSET) / DAY_MILLIS;
    }

    @Override
    public DateViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DateViewHolder(context, parent);
    }

    @Override
    public void onBindHeaderViewHolder(DateViewHolder holder, int position) {
        NewsUpdate item = itemAt(position);
        // Nothing is bound for positions without a news item.
        if (item == null) return;
        long ts = publishedAt(item);
        String day = TimeFormatUtils.newsUpDateTime(ts);
        String date = TimeFormatUtils.parseTime(TimeFormatUtils.MONTH_DAY_FORMAT, ts);
        // When the day label and the month-day date are the same string only one is shown;
        // otherwise they are joined with a space.
        holder.bind(day.equals(date) ? date : day + " " + date);
    }
}
