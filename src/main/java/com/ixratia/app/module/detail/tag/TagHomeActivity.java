/*
 * Fills the shared special-home screen for one tag. loadHeader maps the tag detail response into a
 * HeaderData, and loadRows fetches one page of tagged articles and turns each into a Row.
 * onRowsLoaded then hands that page's raw SearchInfo list to TagsNewsAdapter, either replacing or
 * appending. Because loadRows keeps the page number and raw list in fields, onRowsLoaded must
 * follow the matching loadRows result. Taps on article views open the article, and every other tap
 * goes to the parent.
 */
package com.ixratia.app.module.detail.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.entity.SearchList;
import com.ixratia.app.entity.tag.TagDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.detail.common.SpecialHomeActivity;
import com.ixratia.app.ui.adapter.TagsNewsAdapter;
import com.ixratia.data.rx.ResponseExtractor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 标签主页: 标签名、订阅数与关注, 下面是带这个标签的文章 (TagsNewsAdapter)
 */
public class TagHomeActivity extends SpecialHomeActivity {

    /**
     * Last page that actually arrived; it is set only inside the response mapping, so a failed
     * load-more asks for the same page again.
     */
    private int page;
    private TagsNewsAdapter tagsAdapter;
    /**
     * Raw items of the most recent response, carried from loadRows to onRowsLoaded; each response
     * replaces it and never merges.
     */
    private List<SearchInfo> pending = new ArrayList<>();

    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id)) return;
        context.startActivity(gIntent(context, TagHomeActivity.class).putExtra(EXTRA_ID, id));
    }

    @Override
    protected String type() {
        return "tag";
    }

    @Override
    protected Observable<HeaderData> loadHeader() {
        return ApiFactory.newsApi().tagDetail(id)
                .map(ResponseExtractor.<TagDetail>extractResponse())
                .map(tag -> {
                    HeaderData data = new HeaderData();
                    data.type = "tag";
                    data.id = tag.getId();
                    data.name = tag.getName();
                    data.cover = tag.getCover();
                    data.followCount = tag.getFollowCount();
                    data.follow = tag.isFollow();
                    return data;
                });
    }

    @Override
    protected Observable<List<Row>> loadRows(boolean refresh) {
        // Refresh restarts at page 1; otherwise, after page 3, this asks for page 4.
        int next = refresh ? 1 : page + 1;
        // The third argument is the current Unix time in seconds, narrowed to int.
        return ApiFactory.newsApi().tag(id, next, (int) (System.currentTimeMillis() / 1000))
                .map(ResponseExtractor.<SearchList>extractResponse())
                .map(list -> {
                    page = next;
                    List<Row> rows = new ArrayList<>();
                    // A response without items stores an empty list, so onRowsLoaded never passes
                    // null to the adapter.
                    pending = list.items == null ? new ArrayList<>() : list.items;
                    if (list.items != null) {
                        for (SearchInfo info : list.items) {
                            // The subtitle is the column name plus two spaces, then the publish
                            // time; for column "Tech" it reads "Tech  " + published_at, and with
                            // no column it is the time alone.
                            String column = info.column == null || info.column.name == null ? "" : info.column.name + "  ";
                            rows.add(new Row(info.title, column + info.published_at, "article", info.id, false));
                        }
                    }
                    return rows;
                });
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The adapter is kept in a field because onRowsLoaded feeds it directly.
        tagsAdapter = new TagsNewsAdapter(this, true, this);
        return tagsAdapter;
    }

    @Override
    protected void onRowsLoaded(boolean refresh) {
        if (refresh) {
            tagsAdapter.setList(pending);
        } else {
            tagsAdapter.addList(pending);
        }
    }

    @Override
    public void onClick(View v) {
        // Article views carry their SearchInfo as the view tag.
        if (v.getTag() instanceof SearchInfo) {
            CommonActions.startEntityDetail(this, "article", ((SearchInfo) v.getTag()).id, new ForSensor());
        } else {
            super.onClick(v);
        }
    }
}
