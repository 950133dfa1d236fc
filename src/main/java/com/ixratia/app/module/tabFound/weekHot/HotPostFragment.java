/*
 * Lists hot articles with NewsRecommendAdapter, loaded by HotPostPresenter, and opens an article's
 * detail page when a row is clicked. The adapter receives this fragment as its click listener.
 * onClick reads the article from the clicked view's tags and marks it read.
 */
package com.ixratia.app.module.tabFound.weekHot;

import android.view.View;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.module.detail.news.WebDetailActivity;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.module.tabHome.recommand.NewsRecommendAdapter;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.analytics.SensorsTracker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * <p>
 * 热门文章
 */
public class HotPostFragment extends BaseListFragment<CommonItem, HotPostPresenter> implements View.OnClickListener {
    /**
     * Held so that the divider is added only once, even if setupRecyclerView runs again.
     */
    private HorizontalDividerItemDecoration dividerDecoration;

    @Override
    protected BaseRefreshLoadMoreAdapter<CommonItem> createAdapter() {
        return new NewsRecommendAdapter(mContext, this, null);
    }

    @Override
    protected void setupRecyclerView() {
        if (dividerDecoration == null) {
            dividerDecoration = new HorizontalDividerItemDecoration.Builder(mContext).size(1).color(
                    ResourceUtils.getColor(R.color.divider_app_light)).margin(ResourceUtils.dp(15), ResourceUtils.dp(15))
                    .showLastDivider(false).build();
            mRecyclerView.addItemDecoration(dividerDecoration);
        }
    }

    @Override
    public HotPostPresenter providePresenter() {
        return new HotPostPresenter();
    }

    @Override
    public void onClick(View v) {
        // Any failure in the click, such as a tag that is not a RecommendData or a null tag, is
        // logged and the click is ignored. By then the click tracking on the next line has already
        // been sent.
        try {
            // 统计点击（热门文章）
            SensorsTracker.trackClick("click_discover_hotarticle");
            RecommendData data = (RecommendData) v.getTag();
            // 打开文档详情
            ForSensor forSensor = ForSensor.create("article", "hot_post", null);
            WebDetailActivity.start(mContext, "article", data.id, forSensor);
            // Read marking comes after navigation and happens only when the view carries a
            // read-state listener.
            if (v.getTag(R.id.holder_title_read) instanceof TextReadListener) {
                ((TextReadListener) v.getTag(R.id.holder_title_read)).setTextViewRead();
                ArticleReadUtils.saveReadArticle(data.id);
            }
        } catch (Exception e) {
            com.baiiu.log.Logger.e(e.toString());
        }
    }
}
