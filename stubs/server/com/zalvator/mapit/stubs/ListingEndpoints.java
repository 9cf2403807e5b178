/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's listing part.
 */
package com.zalvator.mapit.stubs;

final class ListingEndpoints {

    private ListingEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
