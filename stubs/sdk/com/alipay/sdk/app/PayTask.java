// Stand-in for the Alipay SDK (vendor jar, not served by Maven Central): billing service, no Alipay here;
// every payment ends unpaid (cancelled, no return URL).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Order info of an Alipay H5 cashier URL: its query. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return Uri.parse(url).getQuery();
    }

    /** Unpaid: cancelled, with no page to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        // Returns at once and ignores showLoading, whereas Alipay's h5Pay blocks its thread until
        // the payment ends.
        return new H5PayResultModel();
    }
}
