/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's account part.
 */
package com.zalvator.mapit.stubs;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
