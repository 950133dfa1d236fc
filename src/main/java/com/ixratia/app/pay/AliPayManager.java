/*
 * Runs an Alipay payment for a fragment that implements PayCallback. It creates an order with
 * platform 4, requests pay parameters for that order and hands the returned url to the Alipay
 * SDK's H5 pay. The callbacks come in a fixed order: prePay(1), then preFinish(1) once the
 * parameters arrive, then payFinish. On any error, preFinish(1) and payFinish(false) are called. A
 * payment counts as made only when the SDK result carries a return url.
 */
package com.ixratia.app.pay;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.pay.bean.PayEntity;
import com.ixratia.app.pay.bean.PayResult;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付宝支付: 在服务端下单 (platform 4), 取支付宝收银台地址, 交给支付宝 SDK; 返回了支付完成的页面才算已支付
 */
public final class AliPayManager {

    static final int PLATFORM_ALIPAY = 4;
    private static final AliPayManager INSTANCE = new AliPayManager();

    private AliPayManager() {
    }

    public static AliPayManager getInstance() {
        return INSTANCE;
    }

    /** @param callback 发起支付的页面 (Fragment) */
    public void pay(PayCallback callback, PayEntity payEntity) {
        // Only a Fragment caller supplies the activity the SDK needs. Any other callback, or a
        // detached fragment, makes this return without any callback.
        Activity activity = callback instanceof Fragment ? ((Fragment) callback).getActivity() : null;
        if (activity == null) {
            return;
        }
        callback.prePay(1);
        ApiFactory.newsApi().createGoodsOrder(payEntity.getId(), payEntity.getPriceId(), PLATFORM_ALIPAY)
                .map(ResponseExtractor.extractResponse())
                .flatMap(trade -> ApiFactory.newsApi().requestPayParams(trade.getId(), ""))
                .map(ResponseExtractor.extractResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(param -> callback.preFinish(1))
                .observeOn(Schedulers.io())
                .map(param -> {
                    // The SDK call blocks, so it runs on an io thread, after preFinish has ended
                    // the loading state on the main thread.
                    PayTask task = new PayTask(activity);
                    // A null url is passed on as an empty string.
                    return task.h5Pay(task.fetchOrderInfoFromH5PayUrl(param.url == null ? "" : param.url), true);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> finish(callback, result), e -> {
                    callback.preFinish(1);
                    ToastUtils.showMessage(e.getMessage());
                    callback.payFinish(false, e.getMessage(), null);
                });
    }

    private static void finish(PayCallback callback, H5PayResultModel result) {
        // No result, or an empty return url, is reported as cancelled, with a null PayResult.
        boolean paid = result != null && !TextUtils.isEmpty(result.getReturnUrl());
        String msg = ResourceUtils.getString(paid ? R.string.subscribe_pay_success : R.string.subscribe_pay_cancel);
        ToastUtils.showMessage(msg);
        callback.payFinish(paid, msg, paid ? new PayResult() : null);
    }
}
