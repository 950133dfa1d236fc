/*
 * Receives the Geetest result: an error message, or the challenge, validate and seccode to resend.
 */
package com.ixratia.login.gt;

/**
 * 极验验证结果
 */
public interface GeetestCallback {
    void GTFail(String error);

    void GTSuccess(String challenge, String validate, String seccode);
}
