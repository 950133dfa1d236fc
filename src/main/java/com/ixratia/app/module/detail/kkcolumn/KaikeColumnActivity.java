/*
 * Paid column page. The header is built from the goods detail, and rows come from the column's
 * article list. Each row is locked unless it is free or the user has rights. Rights are checked
 * once per refresh for logged-in users and reused for later pages. The first page also shows the
 * total count in the header.
 */
package com.ixratia.app.module.detail.kkcolumn;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.ColumnNewsList;
import com.ixratia.app.entity.subscribe.GoodsDetail;
import com.ixratia.app.entity.subscribe.GoodsRights;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.detail.common.SpecialHomeActivity;
import com.ixratia.app.ui.MainActivity;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.AppVersionUtils;
import com.ixratia.data.rx.ResponseExtractor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 付费专栏 (开课) 主页: 专栏介绍与它的文章. 没买的专栏里, 除试读篇外的文章都锁着; 服务端说买过 (check-rights) 才打开
 */
public class KaikeColumnActivity extends SpecialHomeActivity {

    private static final String EXTRA_START_MAIN = "extra_start_main";
    /**
     * Starts false, so for a logged-out user every non-free article is locked.
     */
    private boolean hasRights;
    private int total;

    public static void start(Context context, String id) {
        start(context, id, false);
    }

    /** @param startMain 从推送或外部链接进入: 返回时回到首页 */
    public static void start(Context context, String id, boolean startMain) {
        if (TextUtils.isEmpty(id)) return;
        context.startActivity(gIntent(context, KaikeColumnActivity.class).putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_START_MAIN, startMain));
    }

    @Override
    protected void onRowsLoaded(boolean refresh) {
        super.onRowsLoaded(refresh);
        if (refresh) showContentCount(total);
    }

    @Override
    protected String type() {
        // "goods" is the follow and share type, while the header data says "column".
        return "goods";
    }

    @Override
    protected Observable<HeaderData> loadHeader() {
        return ApiFactory.newsApi().goodsDetail(id)
                .map(detail -> {
                    // Errors are checked here instead of through ResponseExtractor. A non-zero
                    // code or missing data throws, and the base shows the message as a toast.
                    if (detail == null || detail.getCode() != 0 || detail.getData() == null) {
                        throw new IllegalStateException(detail == null ? "empty response" : detail.getMessage());
                    }
                    GoodsDetail.DataBean goods = detail.getData();
                    HeaderData data = new HeaderData();
                    data.type = "column";
                    data.id = String.valueOf(goods.getId());
                    data.name = goods.getName();
                    data.intro = goods.getDescription();
                    return data;
                });
    }

    @Override
    protected Observable<List<Row>> loadRows(boolean refresh) {
        // Only a refresh by a logged-in user asks the server; a later page reuses the stored
        // answer.
        Observable<Boolean> rights = refresh && UserManager.getInstance().isLogin()
                ? ApiFactory.newsApi().checkRights(id).map(ResponseExtractor.<GoodsRights>extractResponse())
                .map(GoodsRights::isHasRights)
                : Observable.just(hasRights);
        return rights.flatMap(has -> {
            // Stored before the list request, so the row mapping below and later pages use the
            // same answer.
            hasRights = has;
            // lastRowId is read here, after the rights check, and is null on refresh.
            return ApiFactory.newsApi().subscribeArticleList(id, 20, lastRowId(refresh), "next", "asc");
        }).map(ResponseExtractor.<ColumnNewsList>extractResponse())
                .map(list -> {
                    total = list.total_items;
                    List<Row> rows = new ArrayList<>();
                    if (list.items != null) {
                        for (ColumnNewsList.Item item : list.items) {
                            // Example: a free article is never locked and opens as TYPE_KK_SAMPLE;
                            // a paid article opens as TYPE_KK and is locked only while hasRights
                            // is false.
                            boolean locked = !item.is_free && !hasRights;
                            String type = item.is_free ? CommonActions.TYPE_KK_SAMPLE : CommonActions.TYPE_KK;
                            // Free rows get the 试读 marker before their date.
                            rows.add(new Row(item.title, item.is_free ? "试读  " + item.published_at : item.published_at,
                                    type, item.id, locked));
                        }
                    }
                    return rows;
                });
    }

    @Override
    public void finish() {
        // When opened from a push or an outside link, start the main screen first if
        // shouldStartMain allows it.
        if (getIntent().getBooleanExtra(EXTRA_START_MAIN, false) && AppVersionUtils.shouldStartMain()) {
            MainActivity.startToMain(this);
        }
        super.finish();
    }
}
