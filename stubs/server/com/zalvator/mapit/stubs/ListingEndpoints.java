/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's listing part.
 * A "listings" row is a saved location {location_id, user_id, title, address, latitude,
 * longitude, place_id, notes, images [{img_id, name}]} plus price, house_type, presentedby, beds,
 * baths, sq_ft, sq_ft_lot, keypoints (list of text) and listing_id (= location_id). A listing
 * counts as a favourite while the user has a "favourites" row for the same location id or place
 * id, as FavouriteEndpoints matches them; its new location's pictures wait in "locations" (see
 * FavouriteEndpoints.createlocationid).
 */
package com.zalvator.mapit.stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ListingEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final String[] FIELDS = {"title", "latitude", "longitude", "address", "notes", "place_id",
            "price", "house_type", "presentedby", "beds", "baths", "sq_ft", "sq_ft_lot"};

    private ListingEndpoints() {
    }

    static void register(BackendServer server) {
        // user_id, page (1-based) -> listings (that page, oldest first), location_thumbnail_path, pageno
        server.register("getlistings", (f, s) -> {
            List<Map<String, Object>> rows = s.findAll("listings", "user_id", f.get("user_id"));
            int page = Integer.parseInt(f.get("page"));
            List<Map<String, Object>> listings = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
                Map<String, Object> listing = new LinkedHashMap<>(rows.get(i));
                Map<String, Object> favourite = favouriteOf(s, f.get("user_id"), listing);
                listing.putIfAbsent("listing_id", Store.text(listing.get("location_id")));
                listing.put("fav_id", favourite == null ? "" : id(favourite, "fav_id"));
                listing.put("is_favourite", favourite == null ? "" : "1");
                listings.add(listing);
            }
            Map<String, Object> response = BackendServer.reply("200", "Listings found.");
            response.put("listings", listings);
            response.put("location_thumbnail_path", s.imageBaseUrl);
            response.put("pageno", String.valueOf(page));
            return response;
        });

        // user_id, location_id (issued by createlocationid), type, location_image (Base64 or ""),
        // keypoint ([{"keypointdata": text}] or "") and the FIELDS: stores the listing.
        server.register("addlisting", (f, s) -> {
            String locationId = f.getOrDefault("location_id", "");
            if (locationId.isEmpty()) {
                locationId = s.nextId();
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("location_id", locationId);
            row.put("images", new ArrayList<>());
            Map<String, Object> created = s.find("locations", "location_id", locationId);
            if (created != null) {
                row.put("images", created.get("images"));
                s.table("locations").remove(created);
            }
            s.table("listings").add(row);
            row.put("user_id", f.get("user_id"));
            row.put("listing_id", locationId);
            save(row, f, s);
            return BackendServer.reply("200", "Listing added successfully.");
        });

        // user_id, location_id, location_image, keypoint and the FIELDS: updates the listing.
        server.register("editlisting", (f, s) -> {
            Map<String, Object> row = s.find("listings", "location_id", f.get("location_id"));
            if (row == null) {
                return BackendServer.reply("300", "Listing not found.");
            }
            save(row, f, s);
            return BackendServer.reply("200", "Listing updated successfully.");
        });

        // user_id, location_id, type ("favourite") -> fav_id: copies the listing to favourites.
        server.register("addlistingtofavourites", (f, s) -> {
            Map<String, Object> listing = null;
            for (Map<String, Object> row : s.findAll("listings", "user_id", f.get("user_id"))) {
                if (String.valueOf(f.get("location_id")).equals(Store.text(row.get("location_id")))) {
                    listing = row;
                }
            }
            if (listing == null) {
                return BackendServer.reply("404", "Location not found in Listings.");
            }
            Map<String, Object> favourite = favouriteOf(s, f.get("user_id"), listing);
            if (favourite == null) {
                favourite = new LinkedHashMap<>();
                favourite.put("fav_id", s.nextId());
                for (String field : new String[]{"location_id", "user_id", "title", "address", "latitude",
                        "longitude", "place_id", "notes"}) {
                    favourite.put(field, listing.get(field));
                }
                List<Map<String, Object>> images = new ArrayList<>();
                for (Map<String, Object> image : images(listing)) {
                    images.add(new LinkedHashMap<>(image));
                }
                favourite.put("images", images);
                s.table("favourites").add(favourite);
            }
            Map<String, Object> response = BackendServer.reply("200", "Location added to Favorites successfully.");
            response.put("fav_id", id(favourite, "fav_id"));
            return response;
        });
    }

    /** The user's favourite for the same location (same location id, or same non-empty place id), or null. */
    private static Map<String, Object> favouriteOf(Store s, String userId, Map<String, Object> listing) {
        String placeId = listing.get("place_id") == null ? "" : Store.text(listing.get("place_id"));
        for (Map<String, Object> favourite : s.findAll("favourites", "user_id", userId)) {
            if (Store.text(listing.get("location_id")).equals(Store.text(favourite.get("location_id")))
                    || (!placeId.isEmpty() && placeId.equals(Store.text(favourite.get("place_id"))))) {
                return favourite;
            }
        }
        return null;
    }

    private static String id(Map<String, Object> row, String field) {
        return row.get(field) != null ? Store.text(row.get(field)) : Store.text(row.get("location_id"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> images(Map<String, Object> row) {
        Object images = row.get("images");
        return images instanceof List ? (List<Map<String, Object>>) images : new ArrayList<>();
    }

    /**
     * Copies the fields and key points; the picture sent with the form is stored only when the
     * listing has none yet (the app uploads each picture separately as it is picked).
     */
    private static void save(Map<String, Object> row, Map<String, String> f, Store s) throws Exception {
        for (String field : FIELDS) {
            row.put(field, f.getOrDefault(field, ""));
        }
        List<String> keypoints = new ArrayList<>();
        if (f.get("keypoint") != null && !f.get("keypoint").isEmpty()) {
            List<Map<String, String>> points = new Gson().fromJson(f.get("keypoint"),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
            for (Map<String, String> point : points) {
                keypoints.add(point.get("keypointdata"));
            }
        }
        row.put("keypoints", keypoints);
        List<Map<String, Object>> images = images(row);
        row.put("images", images);
        String image = f.get("location_image");
        if (image != null && !image.isEmpty() && images.isEmpty()) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("img_id", s.nextId());
            img.put("name", s.saveImage(image));
            images.add(img);
        }
    }
}
