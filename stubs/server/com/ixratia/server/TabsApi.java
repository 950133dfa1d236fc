package com.ixratia.server;

/** Endpoints of one part of the app: Discover, Invest and Subscribe tabs. */
final class TabsApi {
    private TabsApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
    }
}
