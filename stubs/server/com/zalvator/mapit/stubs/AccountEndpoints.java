/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's account part.
 */
package com.zalvator.mapit.stubs;

import java.util.Map;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
        // email, password -> user_id, name
        server.register("signin", (f, s) -> {
            Map<String, Object> user = s.find("users", "email", f.get("email"));
            if (user == null || !String.valueOf(f.get("password")).equals(Store.text(user.get("password")))) {
                return BackendServer.reply("300", "Invalid email or password.");
            }
            Map<String, Object> response = BackendServer.reply("200", "Signed in successfully.");
            response.put("user_id", Store.text(user.get("user_id")));
            response.put("name", Store.text(user.get("name")));
            return response;
        });

        // email: stores a new password and mails it to the user.
        server.register("forgotpassword", (f, s) -> {
            Map<String, Object> user = s.find("users", "email", f.get("email"));
            if (user == null) {
                return BackendServer.reply("300", "Email address not found.");
            }
            String password = "mapit" + s.nextId();
            user.put("password", password);
            s.sendMail(f.get("email"), "Your new MapIt password", "Your new password is: " + password);
            return BackendServer.reply("200", "A new password has been sent to your email address.");
        });

        // user_id, old_password, new_password, confirm_password: "300" for a wrong current one.
        server.register("resetpassword", (f, s) -> {
            Map<String, Object> user = s.find("users", "user_id", f.get("user_id"));
            if (user == null || !String.valueOf(f.get("old_password")).equals(Store.text(user.get("password")))) {
                return BackendServer.reply("300", "Wrong current password.");
            }
            user.put("password", f.get("new_password"));
            return BackendServer.reply("200", "Password changed successfully.");
        });

        // user_id: removes all of the user's favourites, listings and routes.
        server.register("deletealldata", (f, s) -> {
            for (String table : new String[]{"favourites", "listings", "routes"}) {
                s.table(table).removeAll(s.findAll(table, "user_id", f.get("user_id")));
            }
            return BackendServer.reply("200", "All data deleted successfully.");
        });

        // user_id -> routes_count, favorites_count, listings_count
        server.register("getcountroutes", (f, s) -> {
            Map<String, Object> response = BackendServer.reply("200", "Counts found.");
            response.put("routes_count", s.findAll("routes", "user_id", f.get("user_id")).size());
            response.put("favorites_count", s.findAll("favourites", "user_id", f.get("user_id")).size());
            response.put("listings_count", s.findAll("listings", "user_id", f.get("user_id")).size());
            return response;
        });
    }
}
