/*
 * Runs a WeChat payment. It keeps the caller weakly, registers the app id, creates an order with
 * platform 9, fetches the prepay parameters and sends them as a PayReq. The result arrives later
 * through finish(), which clears the stored callback, so each stored caller receives payFinish at
 * most once. A missing WeChat app or a rejected request ends the flow at once through the same
 * finish(). A page that is gone by then gets no payFinish.
 */
package com.ixratia.app.pay;

import com.ixratia.app.R;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.subscribe.WXPayParam;
import com.ixratia.app.pay.bean.PayEntity;
import com.ixratia.app.pay.bean.PayResult;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * 微信支付: 在服务端下单 (platform 9), 取微信的预支付参数, 交给微信; 结果由 WXPayEntryActivity 通过 {@link #finish} 传回.
 * 微信不在时不会支付, 订单保持未支付
 */
public final class PayManager {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final int PLATFORM_WECHAT = 9;
    private static final PayManager INSTANCE = new PayManager();

    /**
     * Holds the caller of the latest pay(). A new pay() replaces it, so an earlier caller no
     * longer receives its result.
     */
    private WeakReference<PayCallback> callback = new WeakReference<>(null);

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** @param callback 发起支付的页面 */
    public void pay(PayCallback callback, PayEntity payEntity) {
        this.callback = new WeakReference<>(callback);
        IWXAPI api = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        callback.prePay(1);
        ApiFactory.newsApi().createGoodsOrder(payEntity.getId(), payEntity.getPriceId(), PLATFORM_WECHAT)
                .map(ResponseExtractor.extractResponse())
                .flatMap(trade -> ApiFactory.newsApi().requestWXPayParams(trade.getId(), ""))
                .map(ResponseExtractor.extractResponse())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(param -> {
                    callback.preFinish(1);
                    // A false from sendReq is treated like a missing app and reported with the
                    // not-installed message.
                    if (!api.isWXAppInstalled() || !api.sendReq(toPayReq(param))) {
                        finish(false, ResourceUtils.getString(R.string.pay_wechat_not_installed));
                    }
                }, e -> {
                    callback.preFinish(1);
                    // A failed order or parameter request goes through finish, which also shows
                    // the error message as a toast.
                    finish(false, e.getMessage());
                });
    }

    /**
     * Copies each prepay field into the request WeChat expects; getParameters() must not return
     * null here.
     */
    static PayReq toPayReq(WXPayParam param) {
        WXPayParam.ParametersBean p = param.getParameters();
        PayReq req = new PayReq();
        req.appId = p.getAppId();
        req.partnerId = p.getPartnerId();
        req.prepayId = p.getPrepayId();
        req.packageValue = p.getPackageValue();
        req.nonceStr = p.getNonceStr();
        req.timeStamp = p.getTimestamp();
        req.sign = p.getSign();
        return req;
    }

    /** 支付结束 (微信的回调或无法支付) */
    public void finish(boolean success, String msg) {
        PayCallback current = callback.get();
        // The callback is cleared before anyone is notified, so a repeated finish() finds no
        // callback.
        callback = new WeakReference<>(null);
        // Only failures that have a message are toasted; on success the page is left to react.
        if (!success && msg != null) {
            ToastUtils.showMessage(msg);
        }
        if (current != null) {
            current.payFinish(success, msg, success ? new PayResult() : null);
        }
    }
}
