// Stand-in for JsBridge (lzyzsd, the X5 port; not served by Maven Central): a JS handler registered by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
