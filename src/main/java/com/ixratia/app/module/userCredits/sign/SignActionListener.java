package com.ixratia.app.module.userCredits.sign;

/**
 * 签到的结果: 成功时 data 为今天得到的积分; 失败时为服务端的 code (今天已签到、未登录...)
 */
public interface SignActionListener {

    /**
     * data is response.data.today_score. onError gets -1 when no response or a network error.
     */
    void onSuccess(Object data);

    void onError(int errorCode);
}
