package com.ixratia.server;

/** Endpoints of one part of the app: The Me tab and the user's screens. */
final class MeApi {
    private MeApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
    }
}
