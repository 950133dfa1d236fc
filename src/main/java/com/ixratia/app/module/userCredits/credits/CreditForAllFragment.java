/*
 * Shows a user's credit change history as a refresh and load-more list. newInstance stores a type
 * filter in the fragment arguments, and providePresenter reads it back into a CreditPresenter. The
 * presenter calls the credit detail endpoint and pushes rows, an empty page or an error state to
 * the list view. CreditAdapter builds an AllCreditViewHolder for each row, which prints reason,
 * time and a signed score. Paging is keyed by the id of the last item received; the presenter
 * keeps it and resets it to zero on refresh.
 */
package com.ixratia.app.module.userCredits.credits;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.base.list.fragment.BaseListFragment;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.entity.credit.CreditDetail;
import com.ixratia.app.entity.credit.UserCreditItem;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ResourceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import rx.functions.Func1;

/**
 * 积分明细
 */
@NBSInstrumented
public class CreditForAllFragment extends BaseListFragment<UserCreditItem, CreditForAllFragment.CreditPresenter> implements View.OnClickListener {

    private static final String TYPE_KEY = "type";

    /**
     * The type goes unchanged into the request's type query. The detail screen uses an empty
     * string, "income" or "expend".
     */
    public static CreditForAllFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        CreditForAllFragment fragment = new CreditForAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CreditPresenter providePresenter() {
        // Defaults to empty when there are no arguments. If arguments exist without the key,
        // getString returns null, and that null reaches the presenter.
        String type = "";
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString(TYPE_KEY);
        }
        return new CreditPresenter(type);
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<UserCreditItem> createAdapter() {
        // The fragment itself is the click listener handed to every row.
        return new CreditAdapter(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are only reported to the tracing engine as an enter and exit pair; no other
        // handling happens.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    static class CreditAdapter extends BaseRefreshLoadMoreAdapter<UserCreditItem> {
        private View.OnClickListener listener;

        CreditAdapter(Context context, View.OnClickListener listener) {
            super(context, true);
            this.listener = listener;
        }

        @Override
        protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new AllCreditViewHolder(context, parent, listener);
        }
    }

    static class AllCreditViewHolder extends BaseViewHolder<UserCreditItem> {

        @BindView(R.id.userSignType)
        TextView mSignType;
        @BindView(R.id.userSignTime)
        TextView mSignTime;
        @BindView(R.id.userSignScore)
        TextView mSignScore;

        public AllCreditViewHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.item_user_credit_all_item, parent, listener, true);
        }

        @Override
        public void bind(UserCreditItem data) {
            if (data != null) {
                mSignType.setText(data.change_reason);
                mSignTime.setText(data.created_at);
                // Positive scores get an explicit plus sign, so 5 shows "+5". Zero shows "0", and
                // negatives keep their own minus, e.g. "-20".
                if (data.score > 0) {
                    mSignScore.setText(("+") + String.valueOf(data.score));
                } else {
                    mSignScore.setText(String.valueOf(data.score));
                }
            }
        }
    }

    static class CreditPresenter extends BaseListContract.IRefreshPresenter<List<UserCreditItem>> {
        /**
         * Cursor sent as b_id: the id of the last item of the previous page, or 0 to ask for the
         * first page.
         */
        private int lastId = 0;
        private String type;
        /**
         * Fixed page size sent as per_page on every request.
         */
        private int pageSize = 10;

        CreditPresenter(String type) {
            this.type = type;
        }

        @Override
        public void start() {
            // The first load is treated as a refresh, so it starts from cursor 0.
            this.onRefresh();
        }

        @Override
        public void onRefresh() {
            loadData(true);
        }

        @Override
        public void onLoadingMore() {
            loadData(false);
        }

        private void loadData(boolean isRefresh) {
            // Resetting the cursor makes a refresh start over. A load-more keeps the cursor left
            // by the last response.
            if (isRefresh) {
                lastId = 0;
            }
            ApiFactory.getCreditAPI().credtiDetial(lastId, pageSize, type)
                    .map(ResponseExtractor.extractResponse())
                    .compose(RxSchedulers.dismissLoadingIndicator(getMvpView()))
                    .map(new Func1<CreditDetail, List<UserCreditItem>>() {
                        @Override
                        public List<UserCreditItem> call(CreditDetail response) {
                            // Advances the cursor to the last row's id, e.g. a page ending with id
                            // 48 makes the next load-more send b_id=48. A null or empty page
                            // leaves the cursor unchanged.
                            if (response.items != null && response.items.size() > 0) {
                                lastId = response.items.get(response.items.size() - 1).id;
                            }
                            return response.items;
                        }
                    })
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(new ApiSubscriber<List<UserCreditItem>>(getMvpView()) {
                        @Override
                        protected void handleOnNext(List<UserCreditItem> data) {
                            showResult(data);
                        }

                        @Override
                        protected void onError(Throwable e, boolean isNetworkError) {
                            // Hides the loading indicator first. A failed refresh replaces the
                            // list with a retry error page, while a failed load-more only marks
                            // the footer as errored and keeps the rows already shown.
                            getMvpView().showLoadingIndicator(false);
                            if (isRefresh) {
                                getMvpView().showErrorPage("点击屏幕，重新加载");
                            } else {
                                getMvpView().showFooter(BaseListContract.ERROR);
                            }
                        }

                        protected void showResult(List<UserCreditItem> result) {
                            // A null or empty result means no data on a refresh, but only the end
                            // of the list on a load-more.
                            if (result == null || result.isEmpty()) {
                                if (isRefresh) {
                                    // The empty-page message is the text and the drawable's
                                    // resource id joined by "#".
                                    String msg = String.format("%s#%d", ResourceUtils.getString(R.string.user_credits_empty), R.drawable.ic_pointlist_empty);
                                    getMvpView().showEmptyPage(msg);
                                } else {
                                    getMvpView().showFooter(BaseListContract.NO_MORE);
                                }
                            } else {
                                // Non-empty results go to the view together with the refresh flag.
                                getMvpView().showContent(result, isRefresh);
                            }
                        }
                    });
        }
    }
}
