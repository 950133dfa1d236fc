/*
 * Fills an early-company row from a NewsEarlyCompany by copying its fields straight into the bound
 * views. The row layout carries the company as its tag, so the shared listener can tell which row
 * was tapped.
 */
package com.ixratia.app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.entity.NewsEarlyCompany;
import com.ixratia.app.utils.ImageLoader;

/**
 * 早期项目: 封面、公司名、行业标签、融资阶段、时间; 点击交给 listener (tag 为项目)
 */
public class EarlyCompanyViewHolder extends BaseViewHolder<NewsEarlyCompany> {

    /**
     * These fields are filled by ButterKnife from ids in the inflated holder_early_company layout.
     */
    @BindView(R.id.article_item) RelativeLayout layout_article;
    @BindView(R.id.iv_company_cover) ImageView iv_cover;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_tag) TextView tv_tag;
    @BindView(R.id.tv_company_name) TextView tv_title;
    @BindView(R.id.tv_phase) TextView mPhase;

    public EarlyCompanyViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(context, R.layout.holder_early_company, parent, listener, false);
    }

    @Override
    public void bind(NewsEarlyCompany company) {
        // A null company returns before any view, tag or listener is touched.
        if (company == null) return;
        ImageLoader.instance().disCropRound(context, company.cover, iv_cover, false);
        tv_title.setText(company.name);
        tv_tag.setText(company.tag);
        mPhase.setText(company.phase);
        tv_time.setText(company.published_at);
        // The tag is set on every bind, so a reused holder reports its current company, not an
        // earlier one.
        layout_article.setTag(company);
        layout_article.setOnClickListener(clickListener);
    }
}
