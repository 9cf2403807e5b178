/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's navigation and
 * notes part.
 */
package com.zalvator.mapit.stubs;

final class NavEndpoints {

    private NavEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
