// Stand-in for the X5 port of JsBridge's ObservableWebView (not served by Maven Central): a BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.content.Context;

public class ObservableWebView extends BridgeWebView {
    public ObservableWebView(Context context) {
        super(context);
    }
}
