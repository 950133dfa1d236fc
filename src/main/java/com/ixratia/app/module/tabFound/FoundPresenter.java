/*
 * Builds the discovery tab's list from two requests that are fetched together and merged into one
 * list of typed CommonItem rows. A request that errors is turned into a null value rather than an
 * error. buildItems then skips a null source, or returns null when both sources are null. start
 * only turns on the loading indicator; onRefresh does the fetch and chooses between the error,
 * empty and content pages. Everything arrives in one go, so loading more only reports that there
 * is nothing further.
 */
package com.ixratia.app.module.tabFound;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.entity.DataFound;
import com.ixratia.app.entity.DataFoundItem;
import com.ixratia.app.entity.FoundData;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 发现页: 一次取发现的各块 (foundList) 与热门专栏 (discover), 拼成列表; 没有下一页
 */
class FoundPresenter extends BaseListContract.IRefreshPresenter<List<CommonItem>> {

    @Override
    public void start() {
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        Observable<DataFound> oFound = ApiFactory.newsApi()
                .foundList()
                .map(ResponseExtractor.<DataFound>extractResponse())
                .compose(RxSchedulers.<DataFound>catchExceptionToNull());
        Observable<FoundData> oColumns = ApiFactory.newsApi()
                .discover()
                .map(ResponseExtractor.<FoundData>extractResponse())
                .compose(RxSchedulers.<FoundData>catchExceptionToNull());
        // zip emits once both sources have emitted and hands both values to buildItems, where a
        // null argument means that source is missing.
        Observable.zip(oFound, oColumns, this::buildItems)
                .compose(RxSchedulers.<List<CommonItem>>switchSchedulers())
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                    @Override
                    protected void handleOnNext(List<CommonItem> items) {
                        getMvpView().showLoadingIndicator(false);
                        // A null list means both sources were null and gives the error page; an
                        // empty list means neither source had any blocks and gives the empty page.
                        if (items == null) {
                            getMvpView().showErrorPage(null);
                        } else if (items.isEmpty()) {
                            getMvpView().showEmptyPage(ResourceUtils.getString(R.string.list_empty));
                        } else {
                            getMvpView().showContent(items, true);
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) {
                        getMvpView().showLoadingIndicator(false);
                        getMvpView().showErrorPage(null);
                    }
                });
    }

    @Override
    public void onLoadingMore() {
        // There is no paging, so every load-more request ends at once with the no-more footer.
        getMvpView().showFooter(BaseListContract.NO_MORE);
    }

    /** 两个请求都失败时为 null (显示错误页) */
    private List<CommonItem> buildItems(DataFound found, FoundData columns) {
        // Worked example: found has only laokr, and columns has entries. The result is [TITLE
        // laokr, LAOKR, DIVIDER, TITLE column, COLUMN].
        if (found == null && columns == null) {
            return null;
        }
        List<CommonItem> items = new ArrayList<>();
        if (found != null) {
            // The top module gets no title. Because it is added first, no divider comes before it
            // either.
            if (CollectionUtils.notEmpty(found.discover_top_model)) {
                add(items, FoundAdapter.TYPE_TOP_MODULE, found.discover_top_model);
            }
            addBlock(items, R.string.found_title_laokr, FoundAdapter.TYPE_LAOKR, found.laokr);
            addBlock(items, R.string.found_title_monographic, FoundAdapter.TYPE_MONOGRAPHIC, found.chosen_monographic);
            // The activity block reuses the monographic row type and differs only in its title.
            addBlock(items, R.string.found_title_activity, FoundAdapter.TYPE_MONOGRAPHIC, found.activity_centre);
        }
        if (columns != null && CollectionUtils.notEmpty(columns.columns)) {
            addDivider(items);
            add(items, FoundAdapter.TYPE_TITLE, ResourceUtils.getString(R.string.found_title_column));
            add(items, FoundAdapter.TYPE_COLUMN, columns.columns);
        }
        return items;
    }

    private void addBlock(List<CommonItem> items, int titleRes, int type, List<DataFoundItem> block) {
        // A null or empty block adds nothing at all, so no title is left without content below it.
        if (CollectionUtils.isEmpty(block)) {
            return;
        }
        addDivider(items);
        add(items, FoundAdapter.TYPE_TITLE, ResourceUtils.getString(titleRes));
        add(items, type, block);
    }

    private void addDivider(List<CommonItem> items) {
        // A divider goes only between blocks. It is skipped while the list is empty, so the list
        // never starts with a divider.
        if (!items.isEmpty()) {
            add(items, FoundAdapter.TYPE_DIVIDER, null);
        }
    }

    /**
     * Wraps any payload in a row of the given type; dividers pass null as the payload.
     */
    private static void add(List<CommonItem> items, int type, Object object) {
        CommonItem item = new CommonItem();
        item.type = type;
        item.object = object;
        items.add(item);
    }
}
