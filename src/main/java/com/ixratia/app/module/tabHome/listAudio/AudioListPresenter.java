/*
 * Builds the whole audio channel from four requests made together. onRefresh runs the banner,
 * latest, chosen and column calls and turns any failed call into null. It zips the four results
 * through combine, which skips missing sections and lays out the rest as typed rows. combine also
 * refreshes latestAudios, chosenAudios and columnStart for other code in the package. There is no
 * second page: onLoadingMore only shows the no-more footer.
 */
package com.ixratia.app.module.tabHome.listAudio;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.entity.AudioColumn;
import com.ixratia.app.entity.FocusHead;
import com.ixratia.app.entity.LoopVpData;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.detail.AudioDetail;
import com.ixratia.app.player.model.Audio;
import com.ixratia.app.player.model.AudioConverter;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 音频频道 (一页, 不翻页): 轮播图, 最新音频 (一键收听), 精选音频, 音频专栏 (两列)
 */
class AudioListPresenter extends BaseListContract.IRefreshPresenter<List<CommonItem>> {

    /** 最新音频一块里列出的条数 */
    private static final int LATEST_COUNT = 3;

    final String feedName;
    private final String feedId;
    /** 第一个专栏的位置, 之后的行占一列 */
    int columnStart = Integer.MAX_VALUE;
    /**
     * Holds the whole latest list converted to Audio, not only the LATEST_COUNT rows shown.
     */
    List<Audio> latestAudios = new ArrayList<>();
    List<Audio> chosenAudios = new ArrayList<>();

    AudioListPresenter(String feedName, String feedId) {
        this.feedName = feedName;
        this.feedId = feedId;
    }

    @Override
    public void start() {
        // Only the spinner is shown here; data loads in onRefresh.
        getMvpView().showLoadingIndicator(true);
    }

    @Override
    public void onRefresh() {
        // Each source maps a failure to null instead of an error, so one failing call still lets
        // zip emit with the others.
        Observable<DataList<FocusHead>> focus = ApiFactory.newsApi().focus(feedId, "")
                .map(ResponseExtractor.<DataList<FocusHead>>extractResponse())
                .compose(RxSchedulers.<DataList<FocusHead>>catchExceptionToNull());
        Observable<DataList<AudioDetail>> latest = ApiFactory.newsApi().latestAudios("")
                .map(ResponseExtractor.<DataList<AudioDetail>>extractResponse())
                .compose(RxSchedulers.<DataList<AudioDetail>>catchExceptionToNull());
        Observable<DataList<AudioDetail>> chosen = ApiFactory.newsApi().choosenAudios()
                .map(ResponseExtractor.<DataList<AudioDetail>>extractResponse())
                .compose(RxSchedulers.<DataList<AudioDetail>>catchExceptionToNull());
        Observable<List<AudioColumn>> columns = ApiFactory.newsApi().audioColumns()
                .map(ResponseExtractor.<List<AudioColumn>>extractResponse())
                .compose(RxSchedulers.<List<AudioColumn>>catchExceptionToNull());
        // zip waits for all four sources; combine then runs once with whatever came back.
        Observable.zip(focus, latest, chosen, columns, this::combine)
                .compose(RxSchedulers.<List<CommonItem>>switchSchedulers())
                .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                    @Override
                    protected void handleOnNext(List<CommonItem> items) {
                        getMvpView().showLoadingIndicator(false);
                        // An empty result, which means every section was missing, shows the empty
                        // page.
                        if (CollectionUtils.isEmpty(items)) {
                            getMvpView().showEmptyPage(ResourceUtils.getString(R.string.list_empty));
                        } else {
                            getMvpView().showContent(items, true);
                            // The page is complete, so the footer reads no-more at once.
                            getMvpView().showFooter(BaseListContract.NO_MORE);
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
        getMvpView().showFooter(BaseListContract.NO_MORE);
    }

    /**
     * Example: 2 banners, 5 latest, 3 chosen and 4 columns give a banner row (0) and a latest row
     * holding the first 3 audios (1). Then come a title (2), three chosen rows (3 to 5), a second
     * title (6) and four column rows (7 to 10), with columnStart set to 7.
     */
    private List<CommonItem> combine(DataList<FocusHead> focus, DataList<AudioDetail> latest,
                                     DataList<AudioDetail> chosen, List<AudioColumn> columns) {
        List<CommonItem> items = new ArrayList<>();
        if (focus != null && CollectionUtils.notEmpty(focus.items)) {
            List<LoopVpData> banners = new ArrayList<>();
            for (FocusHead head : focus.items) {
                LoopVpData data = new LoopVpData();
                data.title = head.title;
                data.imageUrl = head.cover;
                data.url = head.url;
                data.entity_type = head.entity_type;
                data.entity_id = head.entity_id;
                data.columnID = head.column_id;
                data.flag = head.flag;
                // A banner is an ad when the head's type is "ad". Its ad link comes from
                // template_info when present, else from the plain url.
                data.isAd = "ad".equals(head.type);
                data.adUrl = head.template_info == null ? head.url : head.template_info.adUrl;
                // order is the banner's index within the carousel.
                data.order = banners.size();
                banners.add(data);
            }
            items.add(item(AudioListAdapter.TYPE_LOOP, banners));
        }
        // Reset on every refresh, so a failed latest request leaves an empty list rather than the
        // previous one.
        latestAudios = new ArrayList<>();
        if (latest != null && CollectionUtils.notEmpty(latest.items)) {
            latestAudios = AudioConverter.convertAudioDetailList(latest.items);
            // Only the first LATEST_COUNT items are shown, copied into a new list rather than kept
            // as a view of the response list.
            items.add(item(AudioListAdapter.TYPE_LATEST,
                    new ArrayList<>(latest.items.subList(0, Math.min(LATEST_COUNT, latest.items.size())))));
        }
        chosenAudios = new ArrayList<>();
        if (chosen != null && CollectionUtils.notEmpty(chosen.items)) {
            items.add(item(AudioListAdapter.TYPE_TITLE, ResourceUtils.getString(R.string.audio_chosen)));
            for (int i = 0, size = chosen.items.size(); i < size; i++) {
                AudioDetail detail = chosen.items.get(i);
                // Index and isLast tell each chosen row its place; with 3 items, the one at index
                // 2 is last.
                detail.setIndex(i);
                detail.isLast = i == size - 1;
                items.add(item(AudioListAdapter.TYPE_CHOSEN, detail));
            }
            chosenAudios = AudioConverter.convertAudioDetailList(chosen.items);
        }
        // Stays MAX_VALUE when no columns arrived, so no position counts as a column.
        columnStart = Integer.MAX_VALUE;
        if (CollectionUtils.notEmpty(columns)) {
            items.add(item(AudioListAdapter.TYPE_TITLE, ResourceUtils.getString(R.string.audio_columns)));
            // Set after the title is added, so it points at the first column row itself.
            columnStart = items.size();
            for (AudioColumn column : columns) {
                items.add(item(AudioListAdapter.TYPE_COLUMN, column));
            }
        }
        return items;
    }

    private static CommonItem item(int type, Object object) {
        CommonItem item = new CommonItem();
        item.type = type;
        item.object = object;
        return item;
    }
}
