/*
 * Reports a finished share as a channel constant plus one of the three state codes below.
 */
package com.ixratia.app.module.common.share;

/**
 * 分享结果：shareTo 是渠道（ShareChannel 的常量），stateCode 同微信的 errCode
 */
public interface ShareCallback2 {

    int STATE_SUCCESS = 0;
    int STATE_FAIL = -1;
    int STATE_CANCEL = -2;

    void onShare(int shareTo, int stateCode);
}
