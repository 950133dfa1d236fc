/*
 * Pages through the latest audios, using the id of the last loaded row as a cursor.
 * provideObservable requests the page after lastItemId. mapResponse turns each AudioDetail into an
 * audio RecommendData row. onDataLoaded stores the id of the final row for the next request. A
 * refresh resets the cursor to an empty string before requesting, so it starts again from the
 * first page.
 */
package com.ixratia.app.module.tabHome.listAudio.allLastest;

import android.support.annotation.NonNull;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.player.model.AudioConverter;
import com.ixratia.app.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

class AllLatestPresenter extends IPageRefreshPresenter2<com.ixratia.app.entity.base.DataList<AudioDetail>, RecommendData> {

    /**
     * Paging cursor: the id of the last row already shown, or an empty string after a refresh.
     */
    private String lastItemId;

    @Override
    protected List<RecommendData> mapResponse(@NonNull DataList<AudioDetail> dataList) {
        ArrayList<RecommendData> data = new ArrayList<>();
        for (AudioDetail audioDetail : dataList.items) {
            RecommendData audioRecommend = new RecommendData();
            audioRecommend.id = audioDetail.getId();
            // Each row is marked as audio and carries a converted Audio, which the list fragment
            // uses to open playback on tap.
            audioRecommend.isAudio = true;
            audioRecommend.imageUrl = audioDetail.getCover();
            audioRecommend.title = audioDetail.getTemplateTitle();
            // The subtitle joins the column name and the converted publish time through the
            // m_prefix_suffix string format.
            audioRecommend.columnPublishAt = ResourceUtils.getString(R.string.m_prefix_suffix, audioDetail.getColumnName(), CommonActions.convertTime(audioDetail.getPublishedAt()));
            audioRecommend.url = audioDetail.getUrl();
            audioRecommend.audio = AudioConverter.convertAudioDetail(audioDetail);
            data.add(audioRecommend);
        }
        return data;
    }

    @Override
    protected void onDataLoaded(List<RecommendData> result, boolean isRefresh) {
        // Expects result to hold at least one row. The cursor becomes the id of the last row, so
        // the next page continues after it.
        lastItemId = String.valueOf(result.get(result.size() - 1).id);
    }

    @Override
    protected Observable<ApiResponse<DataList<AudioDetail>>> provideObservable(boolean isRefresh) {
        if (isRefresh) {
            // Resetting the cursor before building the request makes a refresh fetch from the
            // start, not after the old last item.
            lastItemId = "";
        }
        return ApiFactory.newsApi().latestAudios(lastItemId);
    }
}
