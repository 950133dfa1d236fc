/*
 * Recharge screen: fetches the recharge options and the current balance in two independent
 * requests, shows at most six options in a grid, and pays for the selected option through one of
 * two payment managers. Opened from a dialog with a goods price (KEY_FROM false), it shows a
 * notice comparing the balance with that price and reports back when the balance is enough. Opened
 * from the user's page (KEY_FROM true), it shows a trade-history menu and no notice. The pay
 * buttons stay disabled until an option is chosen and again after each successful payment, when
 * the selection is cleared and the balance reloaded. View fields are set by the binding class and
 * nulled on unbind, which is why callbacks null-check them.
 */
package com.ixratia.app.module.userBusiness.balance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.app.R;
import com.ixratia.app.base.ContainerToolbarActivity;
import com.ixratia.app.base.fragment.BackHandledFragment;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.GoodsList;
import com.ixratia.app.entity.MessageEvent;
import com.ixratia.app.entity.Price;
import com.ixratia.app.entity.subscribe.Balance;
import com.ixratia.app.pay.AliPayManager;
import com.ixratia.app.pay.PayCalculator;
import com.ixratia.app.pay.PayCallback;
import com.ixratia.app.pay.PayManager;
import com.ixratia.app.pay.bean.PayEntity;
import com.ixratia.app.pay.bean.PayResult;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.ixratia.core.rx.error.ApiException;
import com.ixratia.core.rx.error.UnauthorizedException;
import com.ixratia.login.ui.dialog.KRProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class BalanceFragment extends BackHandledFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, PayCallback {

    /**
     * Result extra: true when the balance covers the requested price.
     */
    public static final String KEY_ENOUGH = "key_enough";
    /**
     * Result extra carrying the balance text as displayed.
     */
    public static final String KEY_BALANCE = "key_balance";
    /**
     * Goods type passed to goodsList to fetch the recharge options.
     */
    public static final String VIRTUAL_COIN_TYPE = "virtual_coin_not_ios";
    private static final String KEY_FROM = "key_from";
    private static final String KEY_GOODS_PRICE = "key_goods_price";
    @BindView(R.id.progress) ProgressBar mProgressView;
    @BindView(R.id.balance) TextView mBalanceView;
    @BindView(R.id.notice) TextView mNoticeView;
    @BindView(R.id.notice_container) LinearLayout mNoticeContainerView;
    @BindView(R.id.container) GridView mContainerView;
    @BindView(R.id.recharge_progress) ProgressBar mRechargeProgressView;
    @BindView(R.id.wx_pay) View mWXPayView;
    @BindView(R.id.pay) View mPayView;
    /**
     * Created lazily on the first prePay of type 1 and reused after that.
     */
    KRProgressDialog progressDialog;

    /**
     * Turns each goods into a recharge option using only its first current price. Goods with an
     * empty price list are skipped, and a null name becomes "". Example: goods id 12 with prices
     * 40 and 41 gives option id "12" and priceId "40". A null items list gives an empty result.
     */
    static final List convertGoods(GoodsList goodsList) {
        List list = new ArrayList<>();
        List<Goods> items = goodsList.items;
        if (items != null) {
            for (Goods item : items) {
                RechargeOption option = new RechargeOption();
                option.setId(String.valueOf(item.getId()));
                List<Price> pricesCurrent = item.getPricesCurrent();
                if (!pricesCurrent.isEmpty()) {
                    Price price = pricesCurrent.get(0);
                    option.setPriceId(String.valueOf(price.getId()));
                    String name = item.getName();
                    option.setName((name == null) ? "" : name);
                    list.add(option);
                }
            }
        }
        return list;
    }

    private void updateBalance(String balance) {
        // Responses can arrive after the views are unbound, so the update stops if any view is
        // null.
        if (mProgressView == null || mNoticeContainerView == null || mNoticeView == null ||
                mBalanceView == null) {
            return;
        }
        Bundle arguments = getArguments();
        boolean feedFromMe = false;
        // Missing arguments count as opened from a dialog, so the notice logic runs.
        if (arguments != null) feedFromMe = arguments.getBoolean(KEY_FROM, false);
        mProgressView.setVisibility(View.GONE);
        boolean isEmpty = TextUtils.isEmpty(balance);
        // An empty balance is shown as "0".
        mBalanceView.setText(isEmpty ? "0" : balance);
        if (!feedFromMe) {
            String noticeText = getString(R.string.balance_recharge_notice_enough);
            boolean isEnough = true;
            if (arguments != null) {
                // Uses the requested goods price, or "0" if none was passed.
                String price = arguments.getString(KEY_GOODS_PRICE, "0");
                // An empty balance counts as not enough, and the notice shows the full price.
                if (isEmpty) {
                    isEnough = false;
                    noticeText = getString(R.string.balance_recharge_notice_no, price);
                } else {
                    // A non-empty result from PayCalculator is treated as the shortfall, shown in
                    // the notice, and marks the balance not enough. An empty result keeps isEnough
                    // true.
                    String recharge = PayCalculator.recharge(price, balance);
                    isEmpty = TextUtils.isEmpty(recharge);
                    if (!isEmpty) {
                        isEnough = false;
                        noticeText = getString(R.string.balance_recharge_notice_no, String.valueOf(recharge));
                    }
                }
            }
            mNoticeContainerView.setVisibility(View.VISIBLE);
            mNoticeView.setText(noticeText);
            // Every child of the notice container is enabled only when the balance is enough, and
            // the flag is also stored as the container's tag.
            int childCount = mNoticeContainerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mNoticeContainerView.getChildAt(i).setEnabled(isEnough);
            }
            mNoticeContainerView.setTag(isEnough);
            // 余额足够时把结果回传给上一页
            if (isEnough) {
                // Passes KEY_ENOUGH and the displayed balance back to the caller with RESULT_OK,
                // then posts event 1068.
                Intent intent = new Intent().putExtra(KEY_ENOUGH, true);
                intent.putExtra(KEY_BALANCE, mBalanceView.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new MessageEvent(1068));
            }
            // Event 1069 with the raw balance is posted on every dialog-started update, whether or
            // not the balance is enough.
            EventBus.getDefault().post(new MessageEvent(1069, balance));
        }
    }

    private void setPayButtonsEnabled(boolean enabled) {
        if (mWXPayView == null || mPayView == null) {
            return;
        }
        mWXPayView.setEnabled(enabled);
        mPayView.setEnabled(enabled);
    }

    /**
     * The two requests run independently and either may finish first. Both report failures through
     * onLoadFailed.
     */
    private void loadData() {
        //获取商品并且获取余额
        ApiFactory.getPayAPI()
                .goodsList(VIRTUAL_COIN_TYPE)
                .map(ResponseExtractor.extractResponse())
                .map(BalanceFragment::convertGoods)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::onRechargeOptionsLoaded, this::onLoadFailed);
        ApiFactory.getPayAPI()
                .getBalance()
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::onBalanceLoaded, this::onLoadFailed);
    }

    /**
     * An UnauthorizedException is handed to error_401 with code 401. Any other error hides both
     * progress bars and shows the API message, or a fixed network-failure text for non-API errors.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof UnauthorizedException) {
            error_401(401);
        } else {
            if (mProgressView != null) mProgressView.setVisibility(View.GONE);
            if (mRechargeProgressView != null) mRechargeProgressView.setVisibility(View.GONE);
            ToastUtils.showMessage(throwable instanceof ApiException ? throwable.getMessage() : "网络请求失败");
        }
    }

    /**
     * Hides the options spinner, shows the grid and replaces the adapter's items. The adapter must
     * already be set, which initView does.
     */
    private void updateRechargeOptions(@NonNull List<RechargeOption> options) {
        if (mRechargeProgressView == null || mContainerView == null) {
            return;
        }
        mRechargeProgressView.setVisibility(View.GONE);
        mContainerView.setVisibility(View.VISIBLE);
        ((RechargeAdapter) mContainerView.getAdapter()).setItems(options);
    }

    /**
     * Starts the screen for a result with request code 22222, passing KEY_FROM false and the price
     * the balance must cover.
     */
    public static void startFromDialog(DialogFragment fragment, String requestPrice) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_FROM, false);
        arguments.putString(KEY_GOODS_PRICE, requestPrice);
        Intent intent =
                ContainerToolbarActivity.newInstance(fragment.getActivity(),
                        fragment.getString(R.string.balance_recharge_title),
                        BalanceFragment.class.getName(),
                        arguments);
        fragment.startActivityForResult(intent, 22222);
    }

    /**
     * Plain start with KEY_FROM true: no notice, no result, and the options menu enabled.
     */
    public static void startFromMy(Context context) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_FROM, true);
        Intent intent = ContainerToolbarActivity.newInstance(context,
                context.getString(R.string.prs_balance),
                BalanceFragment.class.getName(),
                arguments);
        context.startActivity(intent);
    }

    final void onBalanceLoaded(Balance data) {
        updateBalance(data.getBalance());
    }

    final void onLoadFailed(Throwable e) {
        handleError(e);
    }

    final void onRechargeOptionsLoaded(List options) {
        updateRechargeOptions(options);
    }

    /**
     * Runs after a successful payment and takes the same path as the initial balance load.
     */
    final void onBalanceRefreshed(Balance data) {
        updateBalance(data.getBalance());
    }

    /**
     * Nothing is set up without arguments: no adapter, no listeners and no requests. The pay
     * buttons start disabled until an option is picked.
     */
    @Override protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean feedFromMy = arguments.getBoolean(KEY_FROM, false);
            setHasOptionsMenu(feedFromMy);
            if (!feedFromMy) {
                mNoticeContainerView.setVisibility(View.INVISIBLE);
            }
            mContainerView.setAdapter(new RechargeAdapter());
            mContainerView.setOnItemClickListener(this);
            setPayButtonsEnabled(false);
            mWXPayView.setOnClickListener(this);
            mPayView.setOnClickListener(this);
            loadData();
        }
    }

    @Override public int provideLayoutId() {
        return R.layout.fragment_balance;
    }

    /**
     * Back finishes the host activity and reports the event as handled.
     */
    @Override public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * Both buttons build the same PayEntity from the selected option. This relies on the buttons
     * being enabled only after a selection, because getItem() returns null when nothing is
     * selected.
     */
    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ListAdapter adapter = mContainerView.getAdapter();
        RechargeOption item = ((RechargeAdapter) adapter).getItem();
        PayEntity payEntity = new PayEntity.PayEntityBuilder().id(item.getId()).priceId(item.getPriceId()).build();
        switch (v.getId()) {
            case R.id.wx_pay:
                PayManager.getInstance().pay(this, payEntity);
                break;
            case R.id.pay:
                AliPayManager.getInstance().pay(this, payEntity);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(0, R.id.menu_balance, 0, getString(R.string.balance_my_trade))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Picking any grid cell selects it and enables both pay buttons.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof RechargeAdapter) {
            ((RechargeAdapter) adapter).setSelectedPosition(position);
            setPayButtonsEnabled(true);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.menu_balance) {
            BalanceTradeFragment.start(getContext());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Acts only on success: shows the balance spinner, clears the selection, disables the pay
     * buttons and fetches the balance again. A failed payment leaves the screen unchanged.
     */
    @Override public void payFinish(boolean b, String e, @Nullable PayResult result) {
        if (b) {
            if (mProgressView != null) mProgressView.setVisibility(View.VISIBLE);
            if (mContainerView != null) {
                ((RechargeAdapter) mContainerView.getAdapter()).setSelectedPosition(-1);
            }
            setPayButtonsEnabled(false);
            ApiFactory.getPayAPI()
                    .getBalance()
                    .map(ResponseExtractor.extractResponse())
                    .compose(RxSchedulers.switchSchedulers())
                    .subscribe(this::onBalanceRefreshed, this::onLoadFailed);
        }
    }

    /**
     * Only pay type 1 shows the loading dialog. preFinish dismisses it for the same type.
     */
    @Override public void prePay(int payType) {
        if (payType == 1) {
            if (progressDialog == null) progressDialog = new KRProgressDialog(getContext());
            progressDialog.show(getString(R.string.subscribe_pay_loading));
        }
    }

    @Override public void preFinish(int payType) {
        if (payType == 1) {
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    @SuppressLint("ViewHolder")
    private static class RechargeAdapter extends BaseAdapter {

        /**
         * Selected grid position, where -1 means no selection.
         */
        int selectedPosition = -1;

        void setSelectedPosition(int selectedPosition) {
            // Any position outside 0..6 resets the selection to -1. Example: 7 gives -1, and 3
            // stays 3.
            if ((selectedPosition < 0) | (selectedPosition > 6)) {
                this.selectedPosition = -1;
            } else {
                this.selectedPosition = selectedPosition;
            }
            notifyDataSetChanged();
        }

        List<RechargeOption> items;

        RechargeAdapter() {
            items = new ArrayList<>();
        }

        void setItems(@NonNull List<RechargeOption> options) {
            items.clear();
            items.addAll(options);
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            // Caps the grid at six cells even when more options arrive.
            return items.size() > 6 ? 6 : items.size();
        }

        /**
         * Returns the selected option, or null when nothing is selected.
         */
        public RechargeOption getItem() {
            return (selectedPosition == -1) ? null : items.get(selectedPosition);
        }

        @Override public Object getItem(int position) {
            return items.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Each cell is a TextView inflated from item_balance, and only the selected cell is
         * enabled. Example: with selection 2, cell 2 is enabled and all other cells are disabled.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_balance, parent, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(items.get(position).getName());
            textView.setEnabled(position == selectedPosition);
            return convertView;
        }
    }
}
