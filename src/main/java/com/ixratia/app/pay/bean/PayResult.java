package com.ixratia.app.pay.bean;

/**
 * 支付结果
 */
public class PayResult {
}
