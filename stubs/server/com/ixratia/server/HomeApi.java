package com.ixratia.server;

/** Endpoints of one part of the app: Main screen and Home tab. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
    }
}
