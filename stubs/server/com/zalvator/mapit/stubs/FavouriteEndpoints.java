/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's favourite part
 * (favourites screen and favourite detail), plus the location-id, picture, copy, delete and share
 * methods the listings screens call too.
 *
 * Rows: "favourites" {fav_id, location_id, user_id, title, address, latitude, longitude,
 * place_id, notes, images [{img_id, name}]}; "listings" rows made here carry listing_id and the
 * same fields; "locations" {location_id, images} holds an id created before its favourite or
 * listing is saved, with the pictures uploaded for it meanwhile. A row without fav_id or
 * listing_id (made elsewhere) is known by its location_id.
 */
package com.zalvator.mapit.stubs;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FavouriteEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final String[] IMAGE_TABLES = {"locations", "favourites", "listings"};

    private FavouriteEndpoints() {
    }

    static void register(BackendServer server) {
        // (nothing) -> location_id
        server.register("createlocationid", (f, s) -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("location_id", s.nextId());
            row.put("images", new ArrayList<>());
            s.table("locations").add(row);
            Map<String, Object> response = BackendServer.reply("200", "Location id created.");
            response.put("location_id", row.get("location_id"));
            return response;
        });

        // user_id, title, latitude, longitude, address, type, notes, location_image, place_id,
        // location_id -> fav_id
        server.register("addfavourite", (f, s) -> {
            String locationId = f.getOrDefault("location_id", "");
            if (locationId.isEmpty()) {
                locationId = s.nextId();
            }
            List<Map<String, Object>> images = new ArrayList<>();
            Map<String, Object> created = s.find("locations", "location_id", locationId);
            if (created != null) {
                images.addAll(images(created));
                s.table("locations").remove(created);
            }
            String image = f.getOrDefault("location_image", "");
            if (!image.isEmpty()) {
                images.add(image(s.nextId(), s.saveImage(image)));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("fav_id", s.nextId());
            row.put("location_id", locationId);
            row.put("user_id", f.get("user_id"));
            row.put("title", f.get("title"));
            row.put("address", f.get("address"));
            row.put("latitude", f.get("latitude"));
            row.put("longitude", f.get("longitude"));
            row.put("place_id", f.getOrDefault("place_id", ""));
            row.put("notes", f.getOrDefault("notes", ""));
            row.put("images", images);
            s.table("favourites").add(row);
            Map<String, Object> response = BackendServer.reply("200", "Favorite added successfully.");
            response.put("fav_id", row.get("fav_id"));
            return response;
        });

        // user_id, page (from 1) -> location_thumbnail_path, favourites [{location_id, fav_id,
        // title, address, latitude, longitude, place_id, notes, images, is_listing, listing_id}]
        server.register("getfavourites", (f, s) -> {
            List<Map<String, Object>> rows = s.findAll("favourites", "user_id", f.get("user_id"));
            int from = Math.max(0, (Integer.parseInt(f.getOrDefault("page", "1")) - 1) * PAGE_SIZE);
            List<Map<String, Object>> favourites = new ArrayList<>();
            for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
                Map<String, Object> row = rows.get(i);
                Map<String, Object> listing = listingOf(s, f.get("user_id"), row);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("location_id", Store.text(row.get("location_id")));
                item.put("fav_id", id(row, "fav_id"));
                item.put("title", text(row, "title"));
                item.put("address", text(row, "address"));
                item.put("latitude", text(row, "latitude"));
                item.put("longitude", text(row, "longitude"));
                item.put("place_id", text(row, "place_id"));
                item.put("notes", text(row, "notes"));
                item.put("images", images(row));
                item.put("is_listing", listing == null ? "" : "1");
                item.put("listing_id", listing == null ? "" : id(listing, "listing_id"));
                favourites.add(item);
            }
            Map<String, Object> response = BackendServer.reply("200",
                    favourites.isEmpty() ? "No favorites found." : "Favorites found.");
            response.put("location_thumbnail_path", s.imageBaseUrl);
            response.put("favourites", favourites);
            return response;
        });

        // user_id, location_id, fav_id
        server.register("deletefavourite", (f, s) -> {
            if (!remove(s, "favourites", "fav_id", f.get("user_id"), f.get("location_id"), f.get("fav_id"))) {
                return BackendServer.reply("404", "Location not found in Favorites.");
            }
            return BackendServer.reply("200", "Location removed from Favorites successfully.");
        });

        // user_id, location_id, type ("listing") -> listing_id
        server.register("addfavouritetolistings", (f, s) -> {
            Map<String, Object> favourite = null;
            for (Map<String, Object> row : s.findAll("favourites", "user_id", f.get("user_id"))) {
                if (String.valueOf(f.get("location_id")).equals(Store.text(row.get("location_id")))) {
                    favourite = row;
                }
            }
            if (favourite == null) {
                return BackendServer.reply("404", "Location not found in Favorites.");
            }
            Map<String, Object> listing = listingOf(s, f.get("user_id"), favourite);
            if (listing == null) {
                listing = new LinkedHashMap<>(favourite);
                listing.remove("fav_id");
                listing.put("listing_id", s.nextId());
                List<Map<String, Object>> images = new ArrayList<>();
                for (Map<String, Object> image : images(favourite)) {
                    images.add(new LinkedHashMap<>(image));
                }
                listing.put("images", images);
                s.table("listings").add(listing);
            }
            Map<String, Object> response = BackendServer.reply("200", "Location added to Listings successfully.");
            response.put("listing_id", id(listing, "listing_id"));
            return response;
        });

        // user_id, location_id, listing_id
        server.register("deletelisting", (f, s) -> {
            if (!remove(s, "listings", "listing_id", f.get("user_id"), f.get("location_id"), f.get("listing_id"))) {
                return BackendServer.reply("404", "Location not found in Listings.");
            }
            return BackendServer.reply("200", "Location removed from Listings successfully.");
        });

        // user_id, title, latitude, longitude, address, type ("favorites" or "listings"), notes,
        // location_image (Base64, replaces the first picture, or ""), location_id
        server.register("editsavedlocation", (f, s) -> {
            String table = "listings".equals(f.get("type")) ? "listings" : "favourites";
            Map<String, Object> row = null;
            for (Map<String, Object> candidate : s.findAll(table, "user_id", f.get("user_id"))) {
                if (String.valueOf(f.get("location_id")).equals(Store.text(candidate.get("location_id")))) {
                    row = candidate;
                }
            }
            if (row == null) {
                return BackendServer.reply("404", "Location not found.");
            }
            for (String field : new String[]{"title", "latitude", "longitude", "address", "notes"}) {
                if (f.containsKey(field)) {
                    row.put(field, f.get(field));
                }
            }
            String image = f.getOrDefault("location_image", "");
            if (!image.isEmpty()) {
                List<Map<String, Object>> images = images(row);
                if (images.isEmpty()) {
                    images.add(image(s.nextId(), s.saveImage(image)));
                    row.put("images", images);
                } else {
                    images.get(0).put("name", s.saveImage(image));
                }
            }
            return BackendServer.reply("200", "Location updated successfully.");
        });

        // loc_id, location_image (Base64) -> loc_img_data (JSON text {locimgid, locimgname})
        server.register("addsavedlocationimage", (f, s) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String table : IMAGE_TABLES) {
                rows.addAll(s.findAll(table, "location_id", f.get("loc_id")));
            }
            if (rows.isEmpty()) {
                return BackendServer.reply("404", "Location not found.");
            }
            String imageId = s.nextId();
            String name = s.saveImage(f.get("location_image"));
            for (Map<String, Object> row : rows) {
                List<Map<String, Object>> images = images(row);
                images.add(image(imageId, name));
                row.put("images", images);
            }
            return imageReply("Image uploaded successfully.", imageId, name);
        });

        // img_id, img_name, location_image (Base64) -> loc_img_data (JSON text {locimgid, locimgname})
        server.register("updatesavedlocationimage", (f, s) -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String table : IMAGE_TABLES) {
                for (Map<String, Object> row : s.table(table)) {
                    for (Map<String, Object> image : images(row)) {
                        if (String.valueOf(f.get("img_id")).equals(Store.text(image.get("img_id")))) {
                            found.add(image);
                        }
                    }
                }
            }
            if (found.isEmpty()) {
                return BackendServer.reply("404", "Image not found.");
            }
            String name = s.saveImage(f.get("location_image"));
            for (Map<String, Object> image : found) {
                image.put("name", name);
            }
            return imageReply("Image updated successfully.", f.get("img_id"), name);
        });

        // location_id, email, comments: mails the saved location to the outbox
        server.register("sharelocation", (f, s) -> {
            Map<String, Object> row = s.find("favourites", "location_id", f.get("location_id"));
            if (row == null) {
                row = s.find("listings", "location_id", f.get("location_id"));
            }
            if (row == null) {
                return BackendServer.reply("404", "Location not found.");
            }
            s.sendMail(f.get("email"), "MapIt: " + text(row, "title"),
                    text(row, "title") + "\n" + text(row, "address") + "\n" + text(row, "latitude") + ","
                            + text(row, "longitude") + "\n\n" + f.getOrDefault("comments", ""));
            return BackendServer.reply("200", "Email sent successfully");
        });
    }

    /** The user's listing for the same location (same location id, or same non-empty place id), or null. */
    private static Map<String, Object> listingOf(Store s, String userId, Map<String, Object> favourite) {
        String placeId = text(favourite, "place_id");
        for (Map<String, Object> listing : s.findAll("listings", "user_id", userId)) {
            if (Store.text(favourite.get("location_id")).equals(Store.text(listing.get("location_id")))
                    || (!placeId.isEmpty() && placeId.equals(text(listing, "place_id")))) {
                return listing;
            }
        }
        return null;
    }

    /** Removes the user's rows known by the entry id or the location id; false if there was none. */
    private static boolean remove(Store s, String table, String idField, String userId, String locationId, String entryId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : s.findAll(table, "user_id", userId)) {
            String rowLocation = Store.text(row.get("location_id"));
            if (rowLocation.equals(locationId) || rowLocation.equals(entryId) || id(row, idField).equals(entryId)) {
                rows.add(row);
            }
        }
        return s.table(table).removeAll(rows);
    }

    private static String id(Map<String, Object> row, String field) {
        return row.get(field) != null ? Store.text(row.get(field)) : Store.text(row.get("location_id"));
    }

    private static String text(Map<String, Object> row, String field) {
        return row.get(field) == null ? "" : Store.text(row.get(field));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> images(Map<String, Object> row) {
        Object images = row.get("images");
        return images instanceof List ? (List<Map<String, Object>>) images : new ArrayList<>();
    }

    private static Map<String, Object> image(String imageId, String name) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("img_id", imageId);
        image.put("name", name);
        return image;
    }

    private static Map<String, Object> imageReply(String message, String imageId, String name) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("locimgid", imageId);
        data.put("locimgname", name);
        Map<String, Object> response = BackendServer.reply("200", message);
        response.put("loc_img_data", new Gson().toJson(data));
        return response;
    }
}
