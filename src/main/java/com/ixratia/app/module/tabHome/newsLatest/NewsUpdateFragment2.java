/*
 * Shows the paged newsflash list in a lazily loaded refresh and load-more fragment, with sticky
 * headers drawn by a decoration built on the adapter. It is the OnClickListener the adapter
 * receives, and it routes each click by view id, reading its payload from the view tag the holder
 * set during bind: a whole item for sharing, the holder for expand or collapse, a post, a tag, an
 * image URL or an item id. Sharing renders an off-screen share view to a bitmap behind a progress
 * dialog. The presenter is built from the fragment arguments, and its feed name goes into the
 * refresh analytics events and the article-open sensor data.
 */
package com.ixratia.app.module.tabHome.newsLatest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.NewsUpdate;
import com.ixratia.app.entity.Post;
import com.ixratia.app.module.common.share.ShareCallback;
import com.ixratia.app.module.common.share.bean.ShareEntity;
import com.ixratia.app.module.common.share.helper.ShareHelper;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.detail.tag.TagHomeActivity;
import com.ixratia.app.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.app.ui.ImgActivity;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ScreenUtils;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.baiiu.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@NBSInstrumented
public class NewsUpdateFragment2 extends BaseLazyListFragment<NewsUpdate, NewsUpdatePresenter> implements
        OnClickListener {

    /**
     * Created on first use and then reused; shown when a share starts, and dismissed by the share
     * callbacks and in onDestroyView.
     */
    private KRProgressDialog        progressDialog;
    /**
     * Kept across calls to setupRecyclerView so that the same instance can be removed before it is
     * added again.
     */
    private StickyRecyclerHeadersDecoration headerDecoration;

    private void toggleProgressDialog(boolean show) {
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(mContext);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs from the share view's bind callback and does nothing if the activity is finishing. The
     * bitmap is taken from the whole share view, the item id is used both as the share args and at
     * the end of the URL, and the dialog opened in onClick is closed from onSave and onError.
     */
    final void shareNewsUpdate(ShareNewsUpdateView shareView, NewsUpdate bean) {
        if (!getActivity().isFinishing()) {
            // 第一个参数为需要截取的view
            Bitmap bitmap = ScreenUtils.createBitmap(shareView);
            ShareEntity shareEntity = new ShareEntity.ShareEntityBuilder()
                    .from(2)
                    .args(String.valueOf(bean.id))
                    .rawTitle(getActivity().getString(R.string.share_prefix_update) + bean.title)
                    .content(bean.description)
                    .url("https://media.example/newsflashes/" + bean.id)
                    .build();
            ShareHelper.shareImg((Activity) mContext, bitmap, shareEntity, new ShareCallback() {

                @Override
                public void onSave() {
                    toggleProgressDialog(false);
                }

                @Override
                public void onError() {
                    toggleProgressDialog(false);
                }
            });
        }
    }

    @Override
    protected void setupRecyclerView() {
        // If setup runs again, removing the old decoration first keeps it from being added twice;
        // the cast needs mAdapter to be the NewsUpdateAdapter built in createAdapter.
        if (headerDecoration != null) {
            mRecyclerView.removeItemDecoration(headerDecoration);
        }
        if (headerDecoration == null) {
            headerDecoration = new StickyRecyclerHeadersDecoration((NewsUpdateAdapter) mAdapter);
        }
        mRecyclerView.setPadding(0, 0, 0, ResourceUtils.dp(50));
        mRecyclerView.addItemDecoration(headerDecoration);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<NewsUpdate> createAdapter() {
        return new NewsUpdateAdapter(mContext, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Every exit from this method, the early returns included, has to call onClickEventExit to
        // match the enter call above; fast repeat taps are dropped here.
        if (MiscUtils.isFastDoubleClick()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.item_news_up_share:
                // The share view's tag is the bound NewsUpdate. The dialog stays up while the
                // off-screen share view binds, and the share itself starts from that view's
                // callback.
                if (v.getTag() instanceof NewsUpdate) {
                    NewsUpdate bean = (NewsUpdate) v.getTag();
                    toggleProgressDialog(true);
                    ShareNewsUpdateView shareView = new ShareNewsUpdateView(mContext);
                    shareView.bind(bean, () -> shareNewsUpdate(shareView, bean));
                }
                break;
            case R.id.item_news_up_big_img:
                // The cover URL is stored under the big-image id key, not as the plain tag.
                String url = (String) v.getTag(R.id.item_news_up_big_img);
                ImgActivity.startActivity(mContext, url);
                break;
            case R.id.tv_comment:
                // The holder tags this view with the item id, so only an Integer tag opens the
                // detail page and is tracked.
                Object comId = v.getTag();
                if (comId instanceof Integer) {
                    String id = String.valueOf(comId);
                    NewsFlashDetailFragment.start(getContext(), id, new ForSensor());
                    SensorsTracker.clickFlashComment(id);
                }
                break;
            case R.id.item_news_up_title:
            case R.id.item_news_up_open:
            case R.id.item_news_up_content:
                // Title, toggle and content all carry their holder as the plain tag. The content
                // view's link URL sits under a separate keyed tag, so the two do not clash.
                if (v.getTag() == null || !(v.getTag() instanceof NewsUpdateHolder)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                NewsUpdateHolder holder = (NewsUpdateHolder) v.getTag();
                NewsUpdate item = holder.getData();
                if (item == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Flipping isOpen on the shared item and notifying with the ITEM_EXPAND payload
                // lets the holder's bindLocal update only the toggle and the content visibility.
                item.isOpen = !item.isOpen;
                SensorsTracker.clickFlashUnFold(String.valueOf(item.id));
                try {
                    // Any exception from the notify is only logged, and the click still finishes
                    // normally.
                    mAdapter.notifyItemChanged(holder.getAdapterPosition(), NewsUpdateHolder.ITEM_EXPAND);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }

                break;
            case R.id.item_news_up_brief_ll:
                // The brief row's tag is the item's post, or null when there is none, in which
                // case the click does nothing.
                if (v.getTag() instanceof Post) {
                    Post post = (Post) v.getTag();
                    ForSensor sensor = ForSensor.create("flashnews", "flashnews", mPresenter.feedName);
                    WebDetailActivity.start(mContext, "article", String.valueOf(post.id), sensor);
                }
                break;
            case R.id.tags_tv:
                Object tag = v.getTag();
                if (tag instanceof NewsUpdate.Tag) {
                    NewsUpdate.Tag tags = (NewsUpdate.Tag) tag;
                    TagHomeActivity.start(getContext(), tags.getId());
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog still showing from an unfinished share, so it is not left up once the
        // view is gone.
        if (progressDialog != null) progressDialog.dismiss();
        mPtr.notifyReset();
        super.onDestroyView();
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // Manual pulls are reported as manualrefresh, while showLoadingIndicator reports
        // autorefresh each time the indicator is shown.
        SensorsTracker.pageHomeList(mPresenter.feedName, "manualrefresh");
    }

    @Override
    public NewsUpdatePresenter providePresenter() {
        // With no arguments both values stay empty strings; with a bundle, a missing key gives
        // null instead.
        String feedName = "";
        String api = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedName = bundle.getString("key_feed_name");
            api = bundle.getString("key_api");
        }
        return new NewsUpdatePresenter(feedName, api);
    }

    @Override
    public void showContent(List<NewsUpdate> data, boolean isRefresh) {
        super.showContent(data, isRefresh);
        // After a refresh the list goes back to its first row; load-more pages leave the scroll
        // position alone.
        if (isRefresh && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        super.showLoadingIndicator(show);
        if (show) {
            SensorsTracker.pageHomeList(mPresenter.feedName, "autorefresh");
        }
    }
}
