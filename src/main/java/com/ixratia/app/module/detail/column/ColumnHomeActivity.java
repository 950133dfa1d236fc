/*
 * Column article page. The header comes from the column detail request and the rows from the
 * column's article list. After each first page, the header shows the list's total item count.
 * AudioHomeActivity shares the header mapping and changes only the type it writes.
 */
package com.ixratia.app.module.detail.column;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.ColumnNewsList;
import com.ixratia.app.entity.column.ColumnDetail;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.detail.common.SpecialHomeActivity;
import com.ixratia.data.rx.ResponseExtractor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 专栏主页: 专栏名、简介、文章数、订阅数与关注, 下面是专栏的文章
 */
public class ColumnHomeActivity extends SpecialHomeActivity {

    /**
     * Total from the most recent page. It is set in the row mapping, which finishes before
     * onRowsLoaded reads it.
     */
    private int total;

    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id)) return;
        context.startActivity(gIntent(context, ColumnHomeActivity.class).putExtra(EXTRA_ID, id));
    }

    @Override
    protected void onRowsLoaded(boolean refresh) {
        super.onRowsLoaded(refresh);
        // Only a first page updates the count, after the base has merged and shown the rows.
        if (refresh) showContentCount(total);
    }

    @Override
    protected String type() {
        return "column";
    }

    @Override
    protected Observable<HeaderData> loadHeader() {
        return columnHeader(id, "column");
    }

    /**
     * The type argument only sets HeaderData.type; follow and share still use type().
     */
    static Observable<HeaderData> columnHeader(String id, String type) {
        return ApiFactory.newsApi().columnDetail(id)
                .map(ResponseExtractor.<ColumnDetail>extractResponse())
                .map(column -> {
                    HeaderData data = new HeaderData();
                    data.type = type;
                    data.id = column.getId();
                    data.name = column.getName();
                    data.intro = column.getIntro();
                    data.cover = column.getCover();
                    data.followCount = column.getFollowCount();
                    data.follow = column.isFollow();
                    return data;
                });
    }

    @Override
    protected Observable<List<Row>> loadRows(boolean refresh) {
        String last = lastRowId(refresh);
        // The cursor is the last row's id parsed as an int; a refresh or an empty list sends 0.
        // For example, a last row id of "5120" asks for 20 articles with cursor 5120.
        int bId = last == null ? 0 : Integer.parseInt(last);
        return ApiFactory.newsApi().newsColumn(id, 20, bId)
                .map(ResponseExtractor.<ColumnNewsList>extractResponse())
                .map(list -> {
                    total = list.total_items;
                    List<Row> rows = new ArrayList<>();
                    if (list.items != null) {
                        for (ColumnNewsList.Item item : list.items) {
                            rows.add(new Row(item.title, item.published_at, "article", item.id, false));
                        }
                    }
                    return rows;
                });
    }
}
