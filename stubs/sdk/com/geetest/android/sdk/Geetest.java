// Stand-in for the Geetest captcha Android SDK (geetest_android_sdk, not served by any registry): the captcha
// service ("slide the piece") lives on Geetest's servers, which cannot be reached here.
// The captcha cannot be shown or verified: every check reports an error.
package com.geetest.android.sdk;

import android.content.Context;
import android.view.ViewGroup;

public class Geetest {

    public interface GtListener {
        void gtResult(boolean success, String challenge, String validate, String seccode);

        void gtError(String message);
    }

    public Geetest(Context context, String captchaId, String challenge, boolean online) {
    }

    /** Shows the captcha inside container; here no captcha service answers. */
    public void show(ViewGroup container, GtListener listener) {
        listener.gtError("验证服务不可用");
    }
}
