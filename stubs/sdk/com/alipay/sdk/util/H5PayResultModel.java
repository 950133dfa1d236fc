// Stand-in for the Alipay SDK (vendor jar, not served by Maven Central): billing service, no Alipay here;
// every payment ends unpaid (result code 6001, user cancelled).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
