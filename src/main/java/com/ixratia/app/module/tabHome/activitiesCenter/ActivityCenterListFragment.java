/*
 * Lists activities in pages and opens one on tap. The presenter fetches pages of 20, keyed by the
 * id of the last loaded item. The adapter builds an ActivityHolder for each row. Each holder
 * stores its ActivityCenter as the row tag, with this fragment as its click listener, so onClick
 * recovers the item from the tapped view.
 */
package com.ixratia.app.module.tabHome.activitiesCenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ActivityCenter;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.UrlRouter;

import java.util.List;

import rx.Observable;

/**
 * 活动中心: 进行中的活动 (封面与标题), 点击打开活动页; 按最后一条的 id 翻页
 */
public class ActivityCenterListFragment extends BaseListFragment<ActivityCenter, ActivityCenterListFragment.ActivityCenterPresenter>
        implements View.OnClickListener {

    @Override
    public ActivityCenterPresenter providePresenter() {
        return new ActivityCenterPresenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<ActivityCenter> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<ActivityCenter>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // The fragment itself is passed as the listener, so every row click lands in
                // onClick below.
                return new ActivityHolder(context, parent, ActivityCenterListFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Skips rapid repeated taps and any view whose tag is not an ActivityCenter, so the cast
        // below cannot fail.
        if (MiscUtils.isFastDoubleClick() || !(v.getTag() instanceof ActivityCenter)) return;
        ActivityCenter activity = (ActivityCenter) v.getTag();
        SensorsTracker.clickDiscoverActivity(activity.id);
        // Same routing rule as the home popup: nothing happens for an empty url, UrlRouter is
        // tried first, and WebActivity opens only when the router returns false.
        if (!TextUtils.isEmpty(activity.url) && !UrlRouter.urlHandler(mContext, activity.url, false)) {
            WebActivity.startWebActivity(mContext, activity.url);
        }
    }

    /**
     * lastId is the paging cursor. It starts empty, is cleared on every refresh and is set after
     * each page to that page's last id. For example, after a page ending in id "a20", the next
     * request sends "a20".
     */
    static class ActivityCenterPresenter extends IPageRefreshPresenter2<DataList<ActivityCenter>, ActivityCenter> {

        private static final int PER_PAGE = 20;
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<DataList<ActivityCenter>>> provideObservable(boolean isRefresh) {
            // Refresh resets the cursor, so the first page is fetched again rather than the page
            // after the current end.
            if (isRefresh) lastId = "";
            return ApiFactory.newsApi().activityCenterList(lastId, PER_PAGE);
        }

        @Override
        protected List<ActivityCenter> mapResponse(@NonNull DataList<ActivityCenter> response) {
            return response.items;
        }

        @Override
        protected void onDataLoaded(List<ActivityCenter> data, boolean isRefresh) {
            // The final item's id becomes the cursor for the next load.
            lastId = data.get(data.size() - 1).id;
        }
    }

    static class ActivityHolder extends BaseViewHolder<ActivityCenter> {

        ActivityHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_activity_center, parent, listener, true);
        }

        @Override
        public void bind(ActivityCenter activity) {
            // The tag carries the item to the fragment's onClick.
            itemView.setTag(activity);
            // Uses cover and falls back to cover_popup when cover is empty, so activities that
            // have only a popup image still show a picture.
            ImageLoader.instance().disCenterCrop(context,
                    TextUtils.isEmpty(activity.cover) ? activity.cover_popup : activity.cover,
                    (ImageView) itemView.findViewById(R.id.iv_activity_cover));
            ((TextView) itemView.findViewById(R.id.tv_activity_title)).setText(activity.title);
        }
    }
}
