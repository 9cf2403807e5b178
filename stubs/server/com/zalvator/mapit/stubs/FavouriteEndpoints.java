/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's favourite part.
 */
package com.zalvator.mapit.stubs;

final class FavouriteEndpoints {

    private FavouriteEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
