/*
 * Shows a channel's article feed as a lazily loaded, paged list. A nested presenter fetches each
 * page and, on refresh, the channel's focus entries too, then turns both into typed CommonItem
 * rows for NewsRecommendAdapter to render. The fragment reads the feed name, id and endpoint from
 * its arguments, adds a divider and bottom padding, and logs both automatic and manual refreshes.
 * A single click listener serves every row, tells the row kind apart by the view's tags, then
 * routes to the target, logs the click and marks articles read. Paging state (the last article id
 * and a running order counter) lives in the presenter and resets on each refresh.
 */
package com.ixratia.app.module.tabHome.recommand;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.FocusHead;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.LoopVpData;
import com.ixratia.app.entity.MonographicEntity;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.UrlRouter;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.Observable;

/**
 * 推荐类频道 (不是关注、快讯、音频、H5 的频道): 顶部轮播与横条 (频道的 focus), 下面是按模板排版的文章流
 */
public class NewsRecommendFragment extends BaseLazyListFragment<CommonItem, NewsRecommendFragment.RecommendPresenter>
        implements View.OnClickListener, VideoPlayCallback {

    /**
     * Built only once and kept, so that repeated setupRecyclerView calls do not stack a second
     * divider on the same list.
     */
    private HorizontalDividerItemDecoration dividerDecoration;

    @Override
    public RecommendPresenter providePresenter() {
        // Empty defaults apply only when the fragment has no arguments at all; a Bundle that lacks
        // one of the keys still yields null for it.
        String feedName = "";
        String feedId = "";
        String api = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            feedName = arguments.getString("key_feed_name");
            feedId = arguments.getString("key_feed_id");
            api = arguments.getString("key_api");
        }
        return new RecommendPresenter(feedName, feedId, api);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new NewsRecommendAdapter(mContext, this, this);
    }

    @Override
    protected void setupRecyclerView() {
        mRecyclerView.setPadding(0, 0, 0, ResourceUtils.dp(50));
        if (dividerDecoration == null) {
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(1)
                    .color(ResourceUtils.getColor(R.color.divider_app_light))
                    .margin(ResourceUtils.dp(15), ResourceUtils.dp(15))
                    .build();
            mRecyclerView.addItemDecoration(dividerDecoration);
        }
    }

    @Override
    public void showContent(List<CommonItem> data, boolean isRefresh) {
        super.showContent(data, isRefresh);
        // After a refresh the list jumps back to the top so the new focus rows and first articles
        // are in view; load-more pages keep the current scroll position.
        if (isRefresh && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        super.showLoadingIndicator(show);
        // Only the start of a loading indicator counts as an automatic refresh for analytics;
        // hiding it logs nothing.
        if (show) {
            SensorsTracker.pageHomeList(mPresenter.feedName, "autorefresh");
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // Pull-to-refresh is logged as a manual refresh, separately from the indicator-driven
        // automatic one.
        SensorsTracker.pageHomeList(mPresenter.feedName, "manualrefresh");
    }

    @Override
    public void playVideo(AdVideoHolder holder) {
        // Adapter-driven autoplay passes mode 1, while taps in onClick pass 3; the boolean is what
        // the no-WiFi play button sets to true.
        holder.startPlayVideo(1, false);
    }

    @Override
    public void stopVideo(AdVideoHolder holder) {
        holder.stopVideo();
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped, so one tap opens a page only once.
        if (MiscUtils.isFastDoubleClick()) return;
        // Tags are checked in a fixed order: banner data, then the video image, then the plain
        // tag. The first match handles the click and returns.
        Object loop = v.getTag(R.id.holder_loop_image);
        if (loop instanceof LoopVpData) {
            LoopVpData data = (LoopVpData) loop;
            // The banner position reported is its order, the carousel index set in addFocus; ads
            // are reported as type ad instead of their entity type.
            SensorsTracker.clickRecommendBanner(mPresenter.feedName, String.valueOf(data.order),
                    CommonActions.convertSensorType(data.isAd ? "ad" : data.entity_type), data.entity_id);
            // Ads open their adUrl, and other banners open their url.
            UrlRouter.jumpTo(mContext, data.entity_type, data.entity_id, data.isAd ? data.adUrl : data.url, forSensor());
            return;
        }
        Object video = v.getTag(R.id.image_video);
        if (video instanceof AdVideoHolder) {
            ((AdVideoHolder) video).startPlayVideo(3, false);
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof AdVideoHolder) {
            AdVideoHolder holder = (AdVideoHolder) tag;
            // The mute button passes the inverse of its selected state to setVolume. Any other
            // view tagged with the holder starts playback, with the flag true only for the no-WiFi
            // play button.
            if (v.getId() == R.id.iv_mute) {
                holder.setVolume(!v.isSelected());
            } else {
                holder.startPlayVideo(3, v.getId() == R.id.tv_play_no_wifi);
            }
            return;
        }
        if (tag instanceof FocusHead) {
            FocusHead head = (FocusHead) tag;
            UrlRouter.jumpTo(mContext, head.entity_type, head.entity_id, head.url, forSensor());
            return;
        }
        if (tag instanceof MonographicEntity) {
            MonographicEntity entity = (MonographicEntity) tag;
            // Special topics route by type and id with no URL, then are saved as read and greyed
            // out through markRead.
            UrlRouter.jumpTo(mContext, entity.type, entity.id, null, forSensor());
            ArticleReadUtils.saveReadArticle(entity.id);
            markRead(v);
            return;
        }
        if (tag instanceof RecommendData) {
            RecommendData data = (RecommendData) tag;
            // The template info may be absent, in which case an empty string is logged as the
            // template type.
            String type = data.template_info == null ? "" : data.template_info.template_type;
            SensorsTracker.clickRecommendContent(mPresenter.feedName, String.valueOf(data.order), type,
                    CommonActions.convertSensorType(data.entity_type), data.entity_id);
            // Only ads pass their url; other entities route by type and id alone.
            UrlRouter.jumpTo(mContext, data.entity_type, data.entity_id, data.isAd ? data.url : null, forSensor());
            ArticleReadUtils.saveReadArticle(data.entity_id);
            markRead(v);
        }
    }

    /**
     * Source info attached to every jump from this channel, so the opened page can report the
     * channel by name.
     */
    private ForSensor forSensor() {
        return ForSensor.create("article", "channel", mPresenter.feedName);
    }

    /**
     * Only rows that can show a read state keep a TextReadListener under holder_title_read; other
     * rows are left as they are.
     */
    private static void markRead(View v) {
        if (v.getTag(R.id.holder_title_read) instanceof TextReadListener) {
            ((TextReadListener) v.getTag(R.id.holder_title_read)).setTextViewRead();
        }
    }

    /**
     * 频道的文章流 (recommendList, 以最后一条的 id 翻页); 刷新时一并取频道的 focus: 轮播图、二级入口横条、专辑横条
     */
    static class RecommendPresenter extends IPageRefreshPresenter2<DataList<RecommendData>, CommonItem> {

        /**
         * Page size sent both to a channel's own endpoint and to the default feed.
         */
        private static final int PER_PAGE = 20;

        final String feedName;
        private final String feedId;
        private final String api;
        /**
         * Id of the last article in the latest page, used as the cursor for the next load-more.
         */
        private String lastId = "";
        /**
         * Running position stamped on each article by fill; it resets to 0 on refresh so positions
         * count from the top of the feed.
         */
        private int order;
        /**
         * Focus entries from the latest refresh, read by mapResponse. They are cleared before a
         * load-more so that banner rows appear only at the top.
         */
        private DataList<FocusHead> focus;

        RecommendPresenter(String feedName, String feedId, String api) {
            this.feedName = feedName;
            this.feedId = feedId;
            this.api = api;
        }

        @Override
        protected Observable<ApiResponse<DataList<RecommendData>>> provideObservable(boolean isRefresh) {
            // Load-more fetches the page after lastId and requests no focus.
            if (!isRefresh) {
                focus = null;
                return list(lastId);
            }
            // The focus request goes through catchExceptionToNull before the zip, and mapResponse
            // treats a null focus as having no top rows.
            Observable<DataList<FocusHead>> heads = ApiFactory.newsApi().focus(feedId, "")
                    .map(ResponseExtractor.<DataList<FocusHead>>extractResponse())
                    .compose(RxSchedulers.<DataList<FocusHead>>catchExceptionToNull());
            // order resets here, before the first page is mapped.
            order = 0;
            // The first page is always requested with an empty cursor. zip waits for both
            // requests, and it stores focus as a side effect so that mapResponse, which receives
            // only the article response, can put the focus rows in front.
            return Observable.zip(heads, list(""), (head, response) -> {
                focus = head;
                return response;
            });
        }

        /** 频道给了自己的接口时用它, 否则按 feed_id 取推荐流 */
        private Observable<ApiResponse<DataList<RecommendData>>> list(String bId) {
            // A channel endpoint equal to app-front/feed-stream is treated like having none, so it
            // falls back to recommendList by feed id.
            if (!TextUtils.isEmpty(api) && !"app-front/feed-stream".equals(api)) {
                return ApiFactory.newsApi().otherList(api, PER_PAGE, bId);
            }
            return ApiFactory.newsApi().recommendList(feedId, PER_PAGE, bId);
        }

        @Override
        protected List<CommonItem> mapResponse(@NonNull DataList<RecommendData> response) {
            List<CommonItem> items = new ArrayList<>();
            // Focus rows go first, and only when focus has entries.
            if (focus != null && CollectionUtils.notEmpty(focus.items)) {
                addFocus(items);
            }
            if (response.items != null) {
                for (RecommendData data : response.items) {
                    // fill must run before typeOf, because typeOf reads images, which fill may
                    // copy from the template covers.
                    items.add(item(typeOf(fill(data)), data));
                }
            }
            return items;
        }

        private void addFocus(List<CommonItem> items) {
            List<LoopVpData> banners = new ArrayList<>();
            List<FocusHead> secondLevel = new ArrayList<>();
            List<FocusHead> albums = new ArrayList<>();
            // Each entry goes to exactly one group: second_level and album types go to their own
            // strips, and every other type, ads included, goes to the banner carousel.
            for (FocusHead head : focus.items) {
                if ("second_level".equals(head.type)) {
                    secondLevel.add(head);
                } else if ("album".equals(head.type)) {
                    albums.add(head);
                } else {
                    LoopVpData data = new LoopVpData();
                    data.title = head.title;
                    data.imageUrl = head.cover;
                    data.url = head.url;
                    data.entity_type = head.entity_type;
                    data.entity_id = head.entity_id;
                    data.columnID = head.column_id;
                    data.flag = head.flag;
                    data.isAd = "ad".equals(head.type);
                    data.adUrl = head.template_info == null ? null : head.template_info.adUrl;
                    // order is the banner's index within the carousel; for example, the third
                    // banner gets 2.
                    data.order = banners.size();
                    banners.add(data);
                }
            }
            // Rows are added in a fixed order (banners, second-level, albums), and an empty group
            // gets no row.
            if (!banners.isEmpty()) items.add(item(NewsRecommendAdapter.TYPE_LOOP_VIEWPAGER, banners));
            if (!secondLevel.isEmpty()) items.add(item(NewsRecommendAdapter.TYPE_SECOND_LEVEL, secondLevel));
            if (!albums.isEmpty()) items.add(item(NewsRecommendAdapter.TYPE_ALBUM_HORIZONTAL, albums));
        }

        private static CommonItem item(int type, Object object) {
            CommonItem item = new CommonItem();
            item.type = type;
            item.object = object;
            return item;
        }

        /** 把接口的条目补成行要显示的字段 */
        private RecommendData fill(RecommendData data) {
            // Post-increment means the first article of a refresh gets 0, and numbering carries on
            // across load-more pages; for example, a second page of 20 starts at 20.
            data.order = order++;
            data.isAudio = "audio".equals(data.entity_type);
            data.isVideo = "video".equals(data.entity_type);
            data.isNewsFlash = "newsflash".equals(data.entity_type);
            data.isAd = "ad".equals(data.entity_type);
            // When present, template fields override the entity's own title and first image.
            if (data.template_info != null) {
                if (!TextUtils.isEmpty(data.template_info.template_title)) {
                    data.title = data.template_info.template_title;
                }
                if (CollectionUtils.notEmpty(data.template_info.template_cover)) {
                    data.imageUrl = data.template_info.template_cover.get(0);
                    // images is replaced by the covers only when it has none, so a three-image row
                    // can still draw from the covers.
                    if (CollectionUtils.isEmpty(data.images)) data.images = data.template_info.template_cover;
                }
            }
            // Without a cover, the first of the entity's own images becomes the thumbnail.
            if (TextUtils.isEmpty(data.imageUrl) && CollectionUtils.notEmpty(data.images)) {
                data.imageUrl = data.images.get(0);
            }
            // Ads get the ad label as their first tag. Otherwise the entity flag is used if it is
            // set, and tagFirst is left as the API returned it.
            if (data.isAd) {
                data.tagFirst = ResourceUtils.getString(R.string.ad);
            } else if (!TextUtils.isEmpty(data.entity_flag)) {
                data.tagFirst = data.entity_flag;
            }
            String columnName = data.column == null ? "" : data.column.name;
            // Shows the published time alone, or the column name and time combined through the
            // m_prefix_suffix string when the entity has a named column.
            data.columnPublishAt = TextUtils.isEmpty(columnName) ? CommonActions.convertTime(data.published_at)
                    : ResourceUtils.getString(R.string.m_prefix_suffix, columnName, CommonActions.convertTime(data.published_at));
            // Read state comes from ArticleReadUtils, so articles opened earlier show as read.
            data.isRead = ArticleReadUtils.readArticle(data.entity_id);
            return data;
        }

        private static int typeOf(RecommendData data) {
            // Both a null template info and a null template type fall through to the default
            // small-image layout.
            String type = data.template_info == null ? "" : data.template_info.template_type;
            if (type == null) type = "";
            switch (type) {
                case "three_images":
                    // A three_images template with fewer than 3 images, for example 2, falls back
                    // to the small-image row.
                    return data.images != null && data.images.size() >= 3
                            ? NewsRecommendAdapter.TYPE_THREE_IMAGE : NewsRecommendAdapter.TYPE_SMALL_IMAGE;
                case "big_image":
                    return NewsRecommendAdapter.TYPE_BIG_IMAGE;
                case "video":
                    return NewsRecommendAdapter.TYPE_AD_VIDEO;
                case "monographic":
                    return NewsRecommendAdapter.TYPE_BIG_MONOGRAPHIC;
                default:
                    return NewsRecommendAdapter.TYPE_SMALL_IMAGE;
            }
        }

        @Override
        protected void onDataLoaded(List<CommonItem> data, boolean isRefresh) {
            // Scans backwards because focus rows lead the list, so the cursor becomes the id of
            // the last article row. Data with no article rows leaves lastId unchanged.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).object instanceof RecommendData) {
                    lastId = ((RecommendData) data.get(i).object).id;
                    return;
                }
            }
        }
    }
}
