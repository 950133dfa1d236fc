/*
 * Loads the followed feed page by page, for logged-in users only. start and onRefresh check login
 * first. When the user is logged out, they stop the spinner and ask the view for the login page
 * instead of loading. Each page is requested with the id of the last item loaded so far.
 * mapResponse fills display fields on every item before it reaches the list.
 */
package com.ixratia.app.module.tabHome.focus;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.HomeFocus;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;

import java.util.List;

import rx.Observable;

/**
 * 首页 "关注" 频道: 关注的作者、专栏的动态, 需要登录; 按最后一条的 id 翻页
 */
class HomeFocusPresenter extends IPageRefreshPresenter2<DataList<HomeFocus>, HomeFocus> {

    private static final int PER_PAGE = 20;

    final String channelName;
    private final String apiUrl;
    private String lastId = "";

    HomeFocusPresenter(String channelName, String apiUrl) {
        this.channelName = channelName;
        // Falls back to "follow/feed-stream" when no endpoint is given.
        this.apiUrl = TextUtils.isEmpty(apiUrl) ? "follow/feed-stream" : apiUrl;
    }

    @Override
    public void start() {
        if (showLoginIfNeeded()) return;
        super.start();
    }

    @Override
    public void onRefresh() {
        if (showLoginIfNeeded()) return;
        super.onRefresh();
    }

    /** 未登录: 停止刷新, 显示登录入口 */
    private boolean showLoginIfNeeded() {
        if (UserManager.getInstance().isLogin()) return false;
        // Stops any refresh animation. The next line requires the attached view to implement
        // FocusView.
        getMvpView().showLoadingIndicator(false);
        ((FocusView) getMvpView()).showLoginPage(false);
        return true;
    }

    @Override
    protected Observable<ApiResponse<DataList<HomeFocus>>> provideObservable(boolean isRefresh) {
        // Clearing the cursor on refresh restarts from the first page.
        if (isRefresh) lastId = "";
        return ApiFactory.newsApi().homeFocus(apiUrl, PER_PAGE, lastId);
    }

    @Override
    protected List<HomeFocus> mapResponse(@NonNull DataList<HomeFocus> response) {
        List<HomeFocus> items = response.items;
        // Null or empty pages are returned unchanged.
        if (CollectionUtils.isEmpty(items)) return items;
        for (HomeFocus item : items) {
            // Flags come from entity_type: "audio" sets isAudio, "video" sets isVideo, and
            // anything else leaves both false.
            item.isAudio = "audio".equals(item.entity_type);
            item.isVideo = "video".equals(item.entity_type);
            // Template values take precedence: a non-empty template title replaces title, and the
            // first template cover becomes imageUrl.
            if (item.template_info != null) {
                if (!TextUtils.isEmpty(item.template_info.template_title)) {
                    item.title = item.template_info.template_title;
                }
                if (CollectionUtils.notEmpty(item.template_info.template_cover)) {
                    item.imageUrl = item.template_info.template_cover.get(0);
                }
            }
            // The first entry of images is used only when imageUrl is still empty at this point.
            if (TextUtils.isEmpty(item.imageUrl) && CollectionUtils.notEmpty(item.images)) {
                item.imageUrl = item.images.get(0);
            }
            // A missing column yields an empty name, so the line still carries the formatted time.
            String columnName = item.column == null ? "" : item.column.name;
            item.columnPublishAt = ResourceUtils.getString(R.string.m_prefix_suffix, columnName,
                    CommonActions.convertTime(item.published_at));
            if (item.extra != null && !TextUtils.isEmpty(item.extra.name)) {
                item.focusTitle = item.extra.name;
            }
            // Read state comes from the local read record for entity_id, so items already read
            // render as read.
            item.isRead = ArticleReadUtils.readArticle(item.entity_id);
        }
        return items;
    }

    @Override
    protected void onDataLoaded(List<HomeFocus> data, boolean isRefresh) {
        // The last item's id becomes the cursor for the next page.
        lastId = data.get(data.size() - 1).id;
    }
}
