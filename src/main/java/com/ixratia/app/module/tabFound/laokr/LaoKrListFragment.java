/*
 * Shows a paged list of RecommendData rows, each drawn by TopicVoteHolder, and turns a row click
 * into navigation. The fragment builds the adapter and the divider and hands loading to
 * LaoKrPresenter. Every row click arrives in onClick, which reads the row's data from the clicked
 * view's tags: the plain tag carries the RecommendData, and the holder_title_read tag carries the
 * read-state listener.
 */
package com.ixratia.app.module.tabFound.laokr;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.RecommendData;
import com.ixratia.app.module.tabFound.holder.TopicVoteHolder;
import com.ixratia.app.module.tabHome.holder.TextReadListener;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ArticleReadUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.UrlRouter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class LaoKrListFragment extends BaseListFragment<RecommendData, LaoKrPresenter> implements View.OnClickListener {

    @Override
    protected BaseRefreshLoadMoreAdapter<RecommendData> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<RecommendData>(mContext) {

            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // Every data row gets the same holder whatever its viewType, and that holder
                // reports its clicks back to this fragment.
                return new TopicVoteHolder(context, parent, LaoKrListFragment.this);
            }
        };
    }

    @Override
    protected void setupRecyclerView() {
        // Draws a one-pixel light divider inset 15dp on both sides, with none after the final row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).size(1).color(
                ResourceUtils.getColor(R.color.divider_app_light)).margin(ResourceUtils.dp(15), ResourceUtils.dp(15))
                .showLastDivider(false).build());
    }

    @Override
    public LaoKrPresenter providePresenter() {
        return new LaoKrPresenter();
    }

    @Override
    public void onClick(View v) {
        String entityId = null;
        String entityType = null;
        String imageUrl = null;

        // The three fields stay null unless the plain tag is a RecommendData. imageUrl falls back
        // to an empty string when the row has no template_info.
        if (v.getTag() instanceof RecommendData) {
            RecommendData findData = (RecommendData) v.getTag();
            if (findData != null) {
                entityType = findData.entity_type;
                entityId = findData.entity_id;//对应跳转传入的id
                imageUrl = findData.template_info == null ? "" : findData.template_info.adUrl;
            }
        }
        // Read marking runs before the entity-type check, so a row whose type is empty is still
        // marked read. Its saved id may be null if the plain tag held no RecommendData.
        if (v.getTag(R.id.holder_title_read) instanceof TextReadListener) {
            ((TextReadListener) v.getTag(R.id.holder_title_read)).setTextViewRead();
            ArticleReadUtils.saveReadArticle(entityId);
        }
        // Without an entity type the router has nothing to dispatch on, so the click ends here.
        if (TextUtils.isEmpty(entityType)) {
            return;
        }
        ForSensor forSensor = ForSensor.create("click_article_comment", "laoKr", null);//设置上报神策参数
        UrlRouter.jumpTo(mContext, entityType, entityId, imageUrl, forSensor);//跳转页面
    }
}
