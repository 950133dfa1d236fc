/*
 * Audio column page. The header is the shared column header tagged "audio". Rows are the column's
 * audio items, and each one opens as an "audio" entity.
 */
package com.ixratia.app.module.detail.column;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.audio.AudioList;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.view.sh.HeaderData;
import com.ixratia.app.module.detail.common.SpecialHomeActivity;
import com.ixratia.data.rx.ResponseExtractor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 音频专栏主页: 封面、简介、订阅与关注, 下面是专栏的音频 (新的在前), 点击进入播放页
 */
public class AudioHomeActivity extends SpecialHomeActivity {

    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id)) return;
        context.startActivity(gIntent(context, AudioHomeActivity.class).putExtra(EXTRA_ID, id));
    }

    @Override
    protected String type() {
        // Used as the follow and share type, so following from this page follows the column
        // itself.
        return "column";
    }

    @Override
    protected Observable<HeaderData> loadHeader() {
        return ColumnHomeActivity.columnHeader(id, "audio");
    }

    @Override
    protected Observable<List<Row>> loadRows(boolean refresh) {
        // Pages by the last shown row's id through lastRowId, which is null on refresh, and asks
        // for 20 items per page.
        return ApiFactory.newsApi().getAudioList(id, 0, null, lastRowId(refresh), 20)
                .map(ResponseExtractor.<AudioList>extractResponse())
                .map(list -> {
                    List<Row> rows = new ArrayList<>();
                    for (AudioDetail audio : list.getItems()) {
                        // Audio rows are never locked.
                        rows.add(new Row(audio.getTitle(), audio.getPublishedAt(), "audio", audio.getId(), false));
                    }
                    return rows;
                });
    }
}
