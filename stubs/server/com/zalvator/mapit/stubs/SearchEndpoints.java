/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's search part.
 */
package com.zalvator.mapit.stubs;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
