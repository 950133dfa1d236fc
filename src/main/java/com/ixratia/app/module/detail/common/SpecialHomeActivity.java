/*
 * Shared page flow for entity home pages. initData reads the id and wires the list, then starts
 * the header load and the first page load independently. Subclasses supply the type, a header
 * observable and a page observable. This class merges pages into rows, fetches the next page when
 * the list is scrolled to its end, and handles clicks for back, share, follow, users and rows. The
 * content count can arrive before or after the header, so it is cached and applied whichever
 * arrives second.
 */
package com.ixratia.app.module.detail.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.SwipeBackActivity;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.ShareData;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.share.ShareHandlerActivity;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.common.view.sh.SpecialHeader;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.login.entity.Status;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 标签、专栏、专辑、音频专栏、付费专栏的主页: 折叠头部 (SpecialHeader: 名称、简介、关注) 和内容列表 (滑到底加载下一页);
 * 点击一行打开它的详情, 锁住的行 (付费且未购买) 只提示
 */
public abstract class SpecialHomeActivity extends SwipeBackActivity implements View.OnClickListener {

    protected static final String EXTRA_ID = "extra_id";

    /** 列表的一行 */
    protected static class Row {
        final String title;
        final String info;
        final String entityType;
        final String entityId;
        /**
         * Locked rows still render, with a lock marker, but clicking one only shows a message.
         */
        final boolean locked;

        public Row(String title, String info, String entityType, String entityId, boolean locked) {
            this.title = title;
            this.info = info;
            this.entityType = entityType;
            this.entityId = entityId;
            this.locked = locked;
        }
    }

    /**
     * Set from the launch intent in initData; subclasses read it in their loaders.
     */
    protected String id;
    private SpecialHeader header;
    /**
     * Null until the header arrives; share and follow clicks are ignored until then.
     */
    private HeaderData headerData;
    private final List<Row> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    /**
     * Only one page request runs at a time; a refresh that arrives during a request is dropped,
     * not queued.
     */
    private boolean loading;
    /**
     * Set when a page comes back empty. It stops scroll paging but does not block a refresh.
     */
    private boolean noMore;
    /**
     * Kept so that a header which loads after the count still shows it.
     */
    private String contentCount;

    /** "tag"、"column"、"album"、"audio"; 也是关注的 ftype */
    protected abstract String type();

    protected abstract Observable<HeaderData> loadHeader();

    /** @param refresh true 取第一页 */
    protected abstract Observable<List<Row>> loadRows(boolean refresh);

    @Override
    public int provideLayoutId() {
        return R.layout.activity_special_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra(EXTRA_ID);
        header = (SpecialHeader) findViewById(R.id.app_bar);
        header.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads the next page only when scrolling down and the list cannot scroll any
                // further down.
                if (dy > 0 && !view.canScrollVertically(1)) load(false);
            }
        });
        loadHeader().compose(RxSchedulers.<HeaderData>switchSchedulers())
                .compose(this.<HeaderData>bindToLifecycle())
                .subscribe(data -> {
                    headerData = data;
                    // Writes the cached count into the header data before it is shown, for when
                    // rows finished first.
                    if (contentCount != null) data.contentCount = contentCount;
                    header.setHeaderData(data);
                }, e -> ToastUtils.showMessage(e.getMessage()));
        // The header request and the first page request run independently, so either can finish
        // first.
        load(true);
    }

    private void load(boolean refresh) {
        // A refresh ignores noMore but still waits out a running request.
        if (loading || !refresh && noMore) return;
        loading = true;
        loadRows(refresh).compose(RxSchedulers.<List<Row>>switchSchedulers())
                .compose(this.<List<Row>>bindToLifecycle())
                .subscribe(list -> {
                    loading = false;
                    // Rows are cleared only when the refreshed page arrives, so the old list stays
                    // visible until then.
                    if (refresh) rows.clear();
                    // Example: a full page of 20 keeps paging on, and the next empty page sets
                    // noMore.
                    noMore = list.isEmpty();
                    rows.addAll(list);
                    onRowsLoaded(refresh);
                    // The empty view reflects the whole list, so an empty later page does not show
                    // it.
                    findViewById(R.id.empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    // Clearing the flag on error lets the next scroll or refresh try again.
                    loading = false;
                    ToastUtils.showMessage(e.getMessage());
                });
    }

    /** 列表的 adapter; 默认每行标题与时间 */
    protected RecyclerView.Adapter<?> createAdapter() {
        // A subclass that returns another adapter must also override onRowsLoaded, since the
        // default only notifies this RowAdapter.
        return adapter;
    }

    /** 一页到达, 已并入列表 */
    protected void onRowsLoaded(boolean refresh) {
        adapter.notifyDataSetChanged();
    }

    /** 头部的内容数 */
    protected void showContentCount(int count) {
        contentCount = String.valueOf(count);
        // Passes the count to the header at once, even if the header data has not arrived yet.
        header.updateContentView(contentCount);
    }

    /** 一页数据的最后一行 (下一页从它之后开始), 第一页时为 null */
    protected String lastRowId(boolean refresh) {
        // Example: rows ending with entityId "812" give "812" as the next page's cursor.
        return refresh || rows.isEmpty() ? null : rows.get(rows.size() - 1).entityId;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Object tag = v.getTag();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.share && headerData != null) {
            // Without share data an empty default is used, so the title and description fall back
            // to the header's name and intro.
            ShareData.Default share = headerData.getShareData() == null ? new ShareData.Default()
                    : headerData.getShareData().getGeneral();
            ShareHandlerActivity.start(this, new ShareEntity.ShareEntityBuilder()
                    .title(TextUtils.isEmpty(share.getTitle()) ? headerData.getName() : share.getTitle())
                    .description(TextUtils.isEmpty(share.getDescription()) ? headerData.getIntro() : share.getDescription())
                    .url(share.getUrl())
                    .imgUrl(headerData.getCover())
                    .type(type())
                    .args(id)
                    .build());
        } else if ((viewId == R.id.action || viewId == R.id.toolbar_action) && headerData != null) {
            // Requests the opposite of the state the header shows.
            follow(!header.isFollow());
        } else if (viewId == R.id.container_user && tag instanceof String) {
            CommonActions.startEntityDetail(this, "user", (String) tag, new ForSensor());
        } else if (tag instanceof Row) {
            Row row = (Row) tag;
            if (row.locked) {
                ToastUtils.showMessage(R.string.detail_locked);
            } else {
                CommonActions.startEntityDetail(this, row.entityType, row.entityId, new ForSensor());
            }
        }
    }

    private void follow(boolean follow) {
        // Returns without sending a request when goLogin returns true.
        if (UserManager.getInstance().goLogin(this)) return;
        Observable<ApiResponse<Status>> request = follow
                ? ApiFactory.newsApi().follow(type(), id)
                : ApiFactory.newsApi().unfollow(type(), id);
        request.map(ResponseExtractor.<Status>extractResponse())
                .compose(RxSchedulers.<Status>switchSchedulers())
                .compose(this.<Status>bindToLifecycle())
                .subscribe(status -> {
                    // The status the server returns, not the requested one, becomes the shown
                    // state.
                    headerData.follow = status.status;
                    header.updateFollowStatus(status.status);
                }, e -> ToastUtils.showMessage(e.getMessage()));
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ResourceUtils.inflate(SpecialHomeActivity.this, R.layout.holder_home_row, parent, false);
            // Every row shares the activity as its click listener; onClick tells rows apart by
            // their tag.
            view.setOnClickListener(SpecialHomeActivity.this);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; all per-row state
            // lives in the Row tag.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            holder.itemView.setTag(row);
            ((TextView) holder.itemView.findViewById(R.id.home_row_title)).setText(row.title);
            ((TextView) holder.itemView.findViewById(R.id.home_row_info)).setText(row.info);
            holder.itemView.findViewById(R.id.home_row_locked).setVisibility(row.locked ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
