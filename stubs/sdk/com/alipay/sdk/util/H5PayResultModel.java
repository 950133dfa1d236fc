// Stand-in for the Alipay SDK (vendor jar, not served by Maven Central): billing service, no Alipay here;
// every payment ends unpaid (cancelled, no return URL).
package com.alipay.sdk.util;

public class H5PayResultModel {

    public String getReturnUrl() {
        return "";
    }
}
