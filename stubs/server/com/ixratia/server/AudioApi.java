package com.ixratia.server;

/** Endpoints of one part of the app: Audio: details, albums and audio files. */
final class AudioApi {
    private AudioApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
    }
}
