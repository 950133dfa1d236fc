package com.ixratia.app.entity.subscribe;

/**
 * 支付宝的支付参数
 */
public class PayParam {
}
