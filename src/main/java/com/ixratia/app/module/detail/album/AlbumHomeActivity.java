/*
 * Album page built on SpecialHomeActivity. The header comes from the album detail request. Rows
 * come from the album list, paged by the id of the last item of the previous page. Each header
 * load also reports a page view with the album title and the "from" extra.
 */
package com.ixratia.app.module.detail.album;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.SubscribeAlbumItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.detail.common.SpecialHomeActivity;
import com.ixratia.data.rx.ResponseExtractor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 专辑主页: 专辑名与关注, 下面是专辑里的内容 (文章、视频、音频...)
 */
public class AlbumHomeActivity extends SpecialHomeActivity {

    private static final String EXTRA_FROM = "extra_from";
    /**
     * Paging cursor for the album list, kept here instead of using lastRowId. It moves only when a
     * page has items, so an empty page leaves it unchanged and the base stops paging.
     */
    private String lastItemId;

    /** @param from 从哪里打开 (统计用, 如 "albumlist") */
    public static void start(Context context, String id, String from) {
        if (TextUtils.isEmpty(id)) return;
        context.startActivity(gIntent(context, AlbumHomeActivity.class).putExtra(EXTRA_ID, id).putExtra(EXTRA_FROM, from));
    }

    @Override
    protected String type() {
        return "album";
    }

    @Override
    protected Observable<HeaderData> loadHeader() {
        return ApiFactory.newsApi().albumDetail(id)
                .map(ResponseExtractor.<SubscribeAlbumItem>extractResponse())
                .map(album -> {
                    // Runs inside the mapping step, so it fires on every header load.
                    SensorsTracker.pageAlbum(album.title, getIntent().getStringExtra(EXTRA_FROM));
                    HeaderData data = new HeaderData();
                    data.type = "album";
                    data.id = album.id;
                    data.name = album.title;
                    data.cover = album.cover;
                    data.follow = album.follow_status;
                    return data;
                });
    }

    @Override
    protected Observable<List<Row>> loadRows(boolean refresh) {
        // A refresh sends a null cursor to get the first page; later pages send the stored id and
        // ask for 20 items.
        return ApiFactory.newsApi().albumList(id, refresh ? null : lastItemId, 20)
                .map(ResponseExtractor.<DataList<RecommendData>>extractResponse())
                .map(list -> {
                    List<Row> rows = new ArrayList<>();
                    if (list.items != null && !list.items.isEmpty()) {
                        lastItemId = list.items.get(list.items.size() - 1).id;
                        for (RecommendData item : list.items) {
                            // A non-empty template title wins; e.g. template_title "Weekly" with
                            // title "Issue 3" gives "Weekly".
                            String title = item.template_info != null && !TextUtils.isEmpty(item.template_info.template_title)
                                    ? item.template_info.template_title : item.title;
                            // Album rows are never locked.
                            rows.add(new Row(title, item.published_at, item.entity_type, item.entity_id, false));
                        }
                    }
                    return rows;
                });
    }
}
