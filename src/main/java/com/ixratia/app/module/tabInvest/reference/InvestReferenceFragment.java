/*
 * Shows a paged list of investment-reference projects and opens a project's detail when its row is
 * tapped. BaseListFragment gets the Presenter from providePresenter and the adapter from
 * createAdapter; the adapter's rows are ReferenceHolder instances. Each holder stores its
 * InvestReference as the row tag and routes taps to this fragment's onClick. The Presenter keeps
 * the id of the last loaded item as a cursor. It clears the cursor on refresh and advances it
 * after each load, so load-more requests continue where the previous page ended.
 */
package com.ixratia.app.module.tabInvest.reference;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.entity.reference.InvestReference;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 投资参考: 项目列表 (按 b_id 翻页), 点开项目的参考详情
 */
public class InvestReferenceFragment extends BaseListFragment<InvestReference, InvestReferenceFragment.Presenter>
        implements View.OnClickListener {

    @Override
    public Presenter providePresenter() {
        return new Presenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<InvestReference> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<InvestReference>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                // The fragment itself is passed as the click listener, so every row tap lands in
                // onClick below.
                return new ReferenceHolder(context, parent, InvestReferenceFragment.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps and any view whose tag is not an InvestReference, which is what
        // makes the cast below hold.
        if (MiscUtils.isFastDoubleClick() || !(v.getTag() instanceof InvestReference)) {
            return;
        }
        InvestReference reference = (InvestReference) v.getTag();
        // Opens the detail using the project's numeric id turned into a string, with a ForSensor
        // built from the same type and the invest_reference label.
        CommonActions.startEntityDetail(mContext, CommonActions.TYPE_TOVC, String.valueOf(reference.id),
                ForSensor.create(CommonActions.TYPE_TOVC, "invest_reference", null));
    }

    static class Presenter extends IPageRefreshPresenter2<DataList<InvestReference>, InvestReference> {
        private static final int PER_PAGE = 20;
        /**
         * Paging cursor holding the id of the last item loaded; written by provideObservable on
         * refresh and by onDataLoaded after each page.
         */
        private String lastId = "";

        @Override
        protected Observable<ApiResponse<DataList<InvestReference>>> provideObservable(boolean isRefresh) {
            // A refresh starts the list over, so the cursor left from the previous list must not
            // be sent.
            if (isRefresh) {
                lastId = "";
            }
            return ApiFactory.newsApi().getInvestReferences("", lastId, PER_PAGE);
        }

        @Override
        protected List<InvestReference> mapResponse(@NonNull DataList<InvestReference> response) {
            // A null or empty items list maps to a new empty list, so the base presenter always
            // receives a list object.
            return CollectionUtils.isEmpty(response.items) ? new ArrayList<>() : response.items;
        }

        @Override
        protected void onDataLoaded(List<InvestReference> data, boolean isRefresh) {
            // Advances the cursor to the last item of the page: if the page ends with id 1234, the
            // next load-more request sends "1234".
            lastId = String.valueOf(data.get(data.size() - 1).id);
        }
    }

    /** 一个项目: logo、名字、亮点、融资轮次与状态、发布时间 */
    static class ReferenceHolder extends BaseViewHolder<InvestReference> {
        private final ImageView imageView;
        private final TextView tv_title;
        private final TextView tv_description;
        private final TextView tv_tag;
        private final TextView tv_time;

        ReferenceHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.holder_invest_reference, parent, listener);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bind(InvestReference data) {
            itemView.setTag(data);
            itemView.setOnClickListener(clickListener);
            ImageLoader.instance().disCropRound(context, data.logo, imageView, false);
            tv_title.setText(data.name);
            // Prefers the highlight text and falls back to the intro when the highlight is null or
            // empty.
            tv_description.setText(TextUtils.isEmpty(data.bright_spot) ? data.intro : data.bright_spot);
            // When the nested fund_array is present, its round and status take precedence over the
            // top-level fund_round and fund_status.
            String round = data.fund_array == null ? data.fund_round : data.fund_array.fund_rounds;
            String status = data.fund_array == null ? data.fund_status : data.fund_array.fund_status;
            // With both parts set they are joined by a middle dot, e.g. round "A" and status "X"
            // give "A · X"; with only one set, that one is shown alone; with neither, the tag is
            // empty and the view is hidden below.
            String tag = TextUtils.isEmpty(round) ? status
                    : TextUtils.isEmpty(status) ? round : round + " · " + status;
            tv_tag.setText(tag);
            tv_tag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
            tv_time.setText(CommonActions.convertTime(data.published_at));
        }
    }
}
