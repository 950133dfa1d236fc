package com.ixratia.app.pay;

import android.support.annotation.Nullable;

import com.ixratia.app.pay.bean.PayResult;

/**
 * 支付的过程: payType 1 为下单 (显示 / 关闭加载框), 结束时 payFinish
 */
public interface PayCallback {

    /**
     * Both pay managers pass 1. preFinish can come more than once for one prePay, so it should
     * tolerate repeats.
     */
    void prePay(int payType);

    void preFinish(int payType);

    /** @param success 已支付; msg 为提示; result 为支付结果 (未支付时为 null) */
    void payFinish(boolean success, String msg, @Nullable PayResult result);
}
