/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's search part.
 */
package com.zalvator.mapit.stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(BackendServer server) {
        // user_id, location_details: JSON array of {location_title, address, latitude, longitude,
        // place_id, is_favourite, is_listing}; "1" saves the place in that table (one row per
        // user and place id), "0" removes it, "" leaves it.
        server.register("addfavouriteslistings", (f, s) -> {
            List<Map<String, Object>> places = new Gson().fromJson(f.get("location_details"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> place : places) {
                flag(s, "favourites", f.get("user_id"), place, Store.text(place.get("is_favourite")));
                flag(s, "listings", f.get("user_id"), place, Store.text(place.get("is_listing")));
            }
            return BackendServer.reply("200", "Location updated successfully.");
        });
    }

    private static void flag(Store store, String table, String userId, Map<String, Object> place, String value) {
        String placeId = Store.text(place.get("place_id"));
        Map<String, Object> row = null;
        for (Map<String, Object> candidate : store.findAll(table, "user_id", userId)) {
            if (placeId != null && placeId.equals(Store.text(candidate.get("place_id")))) {
                row = candidate;
            }
        }
        if ("1".equals(value)) {
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("location_id", store.nextId());
                row.put("user_id", userId);
                row.put("place_id", placeId);
                row.put("notes", "");
                row.put("images", new ArrayList<>());
                store.table(table).add(row);
            }
            row.put("title", Store.text(place.get("location_title")));
            row.put("address", Store.text(place.get("address")));
            row.put("latitude", Store.text(place.get("latitude")));
            row.put("longitude", Store.text(place.get("longitude")));
        } else if ("0".equals(value) && row != null) {
            store.table(table).remove(row);
        }
    }
}
