package com.ixratia.app.entity.subscribe;

/**
 * 支付宝的支付参数
 */
public class PayParam {

    /** 支付宝收银台 (H5) 的地址 */
    public String url;
}
