// Stand-in for JsBridge (lzyzsd, the X5 port; not served by Maven Central): receives the other side's answer.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
