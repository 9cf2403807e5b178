/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's route part.
 */
package com.zalvator.mapit.stubs;

final class RouteEndpoints {

    private RouteEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
