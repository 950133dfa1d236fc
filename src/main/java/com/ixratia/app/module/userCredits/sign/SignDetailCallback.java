package com.ixratia.app.module.userCredits.sign;

import com.ixratia.app.entity.credit.SignDetail;

/**
 * 签到详情 (连续签到、七天的积分); 取不到时为 null
 */
public interface SignDetailCallback {

    /**
     * Called once per request; any error gives null.
     */
    void callback(SignDetail detail);
}
