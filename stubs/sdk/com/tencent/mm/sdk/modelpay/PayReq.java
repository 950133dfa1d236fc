// Stand-in for the legacy WeChat SDK com.tencent.mm.sdk (libammsdk, not served by Maven Central; its opensdk
// uses another package): billing service, no WeChat app is installed here (IWXAPI.sendReq refuses it).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A WeChat pay request: the prepay order signed by the server. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
