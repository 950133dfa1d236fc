package com.ixratia.server;

/** Endpoints of one part of the app: Detail screens, comments and the in-app browser. */
final class DetailApi {
    private DetailApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
    }
}
