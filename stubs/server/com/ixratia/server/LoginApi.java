package com.ixratia.server;

/** Endpoints of one part of the app: Login, bind and reset. */
final class LoginApi {
    private LoginApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
    }
}
