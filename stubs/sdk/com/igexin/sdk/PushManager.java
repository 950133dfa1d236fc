// Stand-in for the GeTui push SDK (com.igexin.sdk, not served by any public registry): no push service is contacted,
// so the device never gets a client id and aliases are not bound.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Would start the push service; there is none. */
    public void initialize(Context context) {
    }

    /** The id the push service gives this device: none without a push service. */
    public String getClientid(Context context) {
        return null;
    }

    /** Binding needs a registered client: refused. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
