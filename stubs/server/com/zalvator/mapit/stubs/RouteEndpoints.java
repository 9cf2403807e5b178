/*
 * Part of the MapIt backend stand-in (see BackendServer): the methods of the app's route part.
 *
 * Table "routes": one row per saved route {route_id, user_id, title, note, image (file name),
 * estimate_distance, estimate_unit, estimate_time, creation_date, locations}. "locations" is the
 * ordered list of stops {location_id, title, address, latitude, longitude, place_id, notes,
 * visited ("0"/"1"), creation_date ("dd MMM yyyy HH:mm"), images: [{img_id, name, hash}]}.
 * Images are served at store.imageBaseUrl + name.
 */
package com.zalvator.mapit.stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RouteEndpoints {

    private static final int PAGE_SIZE = 10;

    private RouteEndpoints() {
    }

    static void register(BackendServer server) {
        // createroute: user_id, route_title, loc_details (JSON array of {location_title, address,
        // latitude, longitude, place_id, location_note, location_visit, location_image (Base64 or
        // ""), loc_order}), route_estimated_distance, route_estimated_distance_unit,
        // route_estimated_time -> code, message, route_id, loc_data [{loc_id, loc_title}].
        server.register("createroute", (f, s) -> {
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("route_id", s.nextId());
            route.put("user_id", text(f, "user_id"));
            route.put("title", text(f, "route_title"));
            route.put("note", "");
            route.put("image", "");
            route.put("estimate_distance", text(f, "route_estimated_distance"));
            route.put("estimate_unit", text(f, "route_estimated_distance_unit"));
            route.put("estimate_time", text(f, "route_estimated_time"));
            route.put("creation_date", now());
            List<Map<String, Object>> locations = new ArrayList<>();
            for (Map<String, Object> entry : locationDetails(f)) {
                locations.add(newLocation(entry, s));
            }
            route.put("locations", locations);
            s.table("routes").add(route);
            Map<String, Object> response = BackendServer.reply("200", "Route saved successfully.");
            response.put("route_id", route.get("route_id"));
            response.put("loc_data", locData(locations));
            return response;
        });

        // updateroutelocations: user_id, route_id, loc_details (as createroute, without images),
        // route_estimated_distance, route_estimated_distance_unit, route_estimated_time. Replaces
        // the route's stops with the list, in its order; a stop already in the route (same place_id
        // and address) keeps its id, notes, images and visit -> code, message, route_id, loc_data.
        server.register("updateroutelocations", (f, s) -> {
            Map<String, Object> route = s.find("routes", "route_id", text(f, "route_id"));
            if (route == null) {
                return BackendServer.reply("404", "Route not found.");
            }
            List<Map<String, Object>> old = new ArrayList<>(locations(route));
            List<Map<String, Object>> locations = new ArrayList<>();
            for (Map<String, Object> entry : locationDetails(f)) {
                Map<String, Object> kept = null;
                for (Map<String, Object> location : old) {
                    if (same(location.get("place_id"), entry.get("place_id"))
                            && same(location.get("address"), entry.get("address"))) {
                        kept = location;
                        break;
                    }
                }
                if (kept != null) {
                    old.remove(kept);
                    kept.put("title", Store.text(entry.get("location_title")));
                    kept.put("latitude", Store.text(entry.get("latitude")));
                    kept.put("longitude", Store.text(entry.get("longitude")));
                    locations.add(kept);
                } else {
                    locations.add(newLocation(entry, s));
                }
            }
            route.put("locations", locations);
            putIfGiven(route, "estimate_distance", f.get("route_estimated_distance"));
            putIfGiven(route, "estimate_unit", f.get("route_estimated_distance_unit"));
            putIfGiven(route, "estimate_time", f.get("route_estimated_time"));
            Map<String, Object> response = BackendServer.reply("200", "Route updated successfully.");
            response.put("route_id", route.get("route_id"));
            response.put("loc_data", locData(locations));
            return response;
        });

        // updateroute: route_id, update_route ("1": route_image (Base64), route_note,
        // route_estimated_distance, route_estimated_time), update_location ("1": the stop found by
        // address, else by location_title or its part before the first comma, gets location_note,
        // location_image (Base64, added to its images) and location_visit ("1" = visited)).
        // Empty values keep the stored ones -> code, message, route_code, route_message,
        // location_code, location_message.
        server.register("updateroute", (f, s) -> {
            Map<String, Object> route = s.find("routes", "route_id", text(f, "route_id"));
            if (route == null) {
                Map<String, Object> response = BackendServer.reply("404", "Route not found.");
                response.put("route_code", "404");
                response.put("route_message", "Route not found.");
                response.put("location_code", "404");
                response.put("location_message", "Route not found.");
                return response;
            }
            String routeMessage = "";
            if ("1".equals(f.get("update_route"))) {
                if (!text(f, "route_image").isEmpty()) {
                    route.put("image", s.saveImage(f.get("route_image")));
                }
                putIfGiven(route, "note", f.get("route_note"));
                putIfGiven(route, "estimate_distance", f.get("route_estimated_distance"));
                putIfGiven(route, "estimate_time", f.get("route_estimated_time"));
                routeMessage = "Route updated successfully.";
            }
            String locationCode = "";
            String locationMessage = "";
            if ("1".equals(f.get("update_location"))) {
                Map<String, Object> location = findLocation(route, text(f, "location_title"), text(f, "address"));
                if (location == null) {
                    locationCode = "404";
                    locationMessage = "Location not found.";
                } else {
                    putIfGiven(location, "notes", f.get("location_note"));
                    putIfGiven(location, "visited", f.get("location_visit"));
                    String image = text(f, "location_image");
                    if (!image.isEmpty() && !hasImage(location, image)) {
                        addImage(location, image, s);
                    }
                    locationCode = "200";
                    locationMessage = "Location updated successfully.";
                }
            }
            Map<String, Object> response = BackendServer.reply("200",
                    locationMessage.isEmpty() ? (routeMessage.isEmpty() ? "Route updated successfully." : routeMessage)
                            : locationMessage);
            response.put("route_code", "200");
            response.put("route_message", routeMessage.isEmpty() ? "Route updated successfully." : routeMessage);
            response.put("location_code", locationCode);
            response.put("location_message", locationMessage);
            return response;
        });

        // shareroute: route_id, email, comment -> code, message. The mail (title, estimate, stops
        // and comment) goes to the outbox.
        server.register("shareroute", (f, s) -> {
            Map<String, Object> route = s.find("routes", "route_id", text(f, "route_id"));
            if (route == null) {
                return BackendServer.reply("404", "Route not found.");
            }
            StringBuilder body = new StringBuilder();
            body.append("Route: ").append(Store.text(route.get("title"))).append('\n');
            body.append("Estimated time: ").append(Store.text(route.get("estimate_time"))).append('\n');
            body.append("Stops:\n");
            int number = 1;
            for (Map<String, Object> location : locations(route)) {
                body.append(number++).append(". ").append(Store.text(location.get("title")))
                        .append(" - ").append(Store.text(location.get("address")))
                        .append(" (").append(Store.text(location.get("latitude"))).append(", ")
                        .append(Store.text(location.get("longitude"))).append(")\n");
            }
            body.append("Comment: ").append(text(f, "comment"));
            s.sendMail(text(f, "email"), "Shared route: " + Store.text(route.get("title")), body.toString());
            return BackendServer.reply("200", "Route shared successfully.");
        });

        // getroutes: user_id, page_no (from 1, 10 routes a page, newest first) -> code, message,
        // total_routes, route_image_path, location_image_path, route_data [{route_id, route_title,
        // route_image, route_note, estimate_distance, estimate_time, location_image_path,
        // locationmodel [{location_id, location_title, address, latitude, longitude, place_id,
        // location_notes, location_visited, creation_date, location_image (JSON text of
        // [{loc_imgid, location_image}])}]}]. A page past the end has an empty route_data.
        server.register("getroutes", (f, s) -> {
            List<Map<String, Object>> routes = userRoutes(f, s);
            int page = Math.max(1, Integer.parseInt(text(f, "page_no").isEmpty() ? "1" : text(f, "page_no")));
            int from = Math.min(routes.size(), (page - 1) * PAGE_SIZE);
            int to = Math.min(routes.size(), from + PAGE_SIZE);
            return routeList(routes, routes.subList(from, to), s);
        });

        // getfinalroutenotes: user_id -> the same reply as getroutes, with all of the user's routes
        // (their route_note is the final note) in one list.
        server.register("getfinalroutenotes", (f, s) -> {
            List<Map<String, Object>> routes = userRoutes(f, s);
            return routeList(routes, routes, s);
        });

        // deleteroute: route_id -> code, message.
        server.register("deleteroute", (f, s) -> {
            Map<String, Object> route = s.find("routes", "route_id", text(f, "route_id"));
            if (route == null) {
                return BackendServer.reply("404", "Route not found.");
            }
            s.table("routes").remove(route);
            return BackendServer.reply("200", "Route deleted successfully.");
        });

        // addlocationimage (Retrofit, api/MapIt): loc_id (query), location_image (Base64) -> code,
        // message, loc_img_data {locimgid, locimgname, locimgpath (the folder URL)}.
        server.register("addlocationimage", (f, s) -> {
            Map<String, Object> location = null;
            for (Map<String, Object> route : s.table("routes")) {
                for (Map<String, Object> candidate : locations(route)) {
                    if (same(candidate.get("location_id"), f.get("loc_id"))) {
                        location = candidate;
                    }
                }
            }
            if (location == null) {
                return BackendServer.reply("404", "Location not found.");
            }
            Map<String, Object> image = addImage(location, text(f, "location_image"), s);
            return imageReply(image, "Image uploaded successfully.", s);
        });

        // updateroutelocationimage (Retrofit, api/MapIt): img_id, img_name (query), location_image
        // (Base64) -> the image keeps its id and gets the new picture under a new name; code,
        // message, loc_img_data {locimgid, locimgname, locimgpath}.
        server.register("updateroutelocationimage", (f, s) -> {
            for (Map<String, Object> route : s.table("routes")) {
                for (Map<String, Object> location : locations(route)) {
                    for (Map<String, Object> image : images(location)) {
                        if (same(image.get("img_id"), f.get("img_id"))) {
                            image.put("name", s.saveImage(text(f, "location_image")));
                            image.put("hash", text(f, "location_image").hashCode());
                            return imageReply(image, "Image updated successfully.", s);
                        }
                    }
                }
            }
            return BackendServer.reply("404", "Image not found.");
        });
    }

    private static String text(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());
    }

    private static boolean same(Object a, Object b) {
        String x = Store.text(a);
        return x != null && x.equals(Store.text(b));
    }

    private static void putIfGiven(Map<String, Object> row, String field, String value) {
        if (value != null && !value.isEmpty()) {
            row.put(field, value);
        }
    }

    /** The loc_details entries, in loc_order order. */
    private static List<Map<String, Object>> locationDetails(Map<String, String> fields) {
        List<Map<String, Object>> entries = new Gson().fromJson(fields.get("loc_details"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        entries.sort(Comparator.comparingDouble(e -> e.get("loc_order") == null ? 0
                : Double.parseDouble(Store.text(e.get("loc_order")))));
        return entries;
    }

    private static Map<String, Object> newLocation(Map<String, Object> entry, Store s) throws Exception {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("location_id", s.nextId());
        location.put("title", Store.text(entry.get("location_title")));
        location.put("address", Store.text(entry.get("address")));
        location.put("latitude", Store.text(entry.get("latitude")));
        location.put("longitude", Store.text(entry.get("longitude")));
        location.put("place_id", Store.text(entry.get("place_id")));
        location.put("notes", entry.get("location_note") == null ? "" : Store.text(entry.get("location_note")));
        location.put("visited", "1".equals(Store.text(entry.get("location_visit"))) ? "1" : "0");
        location.put("creation_date", now());
        location.put("images", new ArrayList<Map<String, Object>>());
        String image = Store.text(entry.get("location_image"));
        if (image != null && !image.isEmpty()) {
            addImage(location, image, s);
        }
        return location;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> locations(Map<String, Object> route) {
        Object locations = route.get("locations");
        if (locations == null) {
            locations = new ArrayList<Map<String, Object>>();
            route.put("locations", locations);
        }
        return (List<Map<String, Object>>) locations;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> images(Map<String, Object> location) {
        Object images = location.get("images");
        if (images == null) {
            images = new ArrayList<Map<String, Object>>();
            location.put("images", images);
        }
        return (List<Map<String, Object>>) images;
    }

    private static Map<String, Object> addImage(Map<String, Object> location, String base64, Store s) throws Exception {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("img_id", s.nextId());
        image.put("name", s.saveImage(base64));
        image.put("hash", base64.hashCode());
        images(location).add(image);
        return image;
    }

    /** True when the location already holds this picture (the app may send it twice). */
    private static boolean hasImage(Map<String, Object> location, String base64) {
        for (Map<String, Object> image : images(location)) {
            if (Integer.valueOf(base64.hashCode()).equals(image.get("hash"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> findLocation(Map<String, Object> route, String title, String address) {
        for (Map<String, Object> location : locations(route)) {
            if (!address.isEmpty() && address.equals(location.get("address"))) {
                return location;
            }
        }
        for (Map<String, Object> location : locations(route)) {
            if (!title.isEmpty() && (title.equals(location.get("title"))
                    || title.split(",")[0].trim().equals(location.get("title")))) {
                return location;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> locData(List<Map<String, Object>> locations) {
        List<Map<String, Object>> locData = new ArrayList<>();
        for (Map<String, Object> location : locations) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("loc_id", location.get("location_id"));
            entry.put("loc_title", location.get("title"));
            locData.add(entry);
        }
        return locData;
    }

    /** The user's routes, newest first. */
    private static List<Map<String, Object>> userRoutes(Map<String, String> fields, Store s) {
        List<Map<String, Object>> routes = new ArrayList<>(s.findAll("routes", "user_id", text(fields, "user_id")));
        java.util.Collections.reverse(routes);
        return routes;
    }

    private static Map<String, Object> routeList(List<Map<String, Object>> all, List<Map<String, Object>> page, Store s) {
        List<Map<String, Object>> routeData = new ArrayList<>();
        for (Map<String, Object> route : page) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("route_id", Store.text(route.get("route_id")));
            item.put("route_title", Store.text(route.get("title")));
            item.put("route_image", orEmpty(route.get("image")));
            item.put("route_note", orEmpty(route.get("note")));
            item.put("estimate_distance", orEmpty(route.get("estimate_distance")));
            item.put("estimate_time", orEmpty(route.get("estimate_time")));
            item.put("location_image_path", s.imageBaseUrl);
            List<Map<String, Object>> locationModel = new ArrayList<>();
            for (Map<String, Object> location : locations(route)) {
                Map<String, Object> stop = new LinkedHashMap<>();
                stop.put("location_id", Store.text(location.get("location_id")));
                stop.put("location_title", orEmpty(location.get("title")));
                stop.put("address", orEmpty(location.get("address")));
                stop.put("latitude", orEmpty(location.get("latitude")));
                stop.put("longitude", orEmpty(location.get("longitude")));
                stop.put("place_id", orEmpty(location.get("place_id")));
                stop.put("location_notes", orEmpty(location.get("notes")));
                stop.put("location_visited", orEmpty(location.get("visited")));
                stop.put("creation_date", orEmpty(location.get("creation_date")));
                List<Map<String, Object>> images = new ArrayList<>();
                for (Map<String, Object> image : images(location)) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("loc_imgid", Store.text(image.get("img_id")));
                    entry.put("location_image", Store.text(image.get("name")));
                    images.add(entry);
                }
                stop.put("location_image", new Gson().toJson(images));
                locationModel.add(stop);
            }
            item.put("locationmodel", locationModel);
            routeData.add(item);
        }
        Map<String, Object> response = BackendServer.reply("200", routeData.isEmpty() ? "No routes found." : "Routes found.");
        response.put("total_routes", String.valueOf(all.size()));
        response.put("route_image_path", s.imageBaseUrl);
        response.put("location_image_path", s.imageBaseUrl);
        response.put("route_data", routeData);
        return response;
    }

    private static String orEmpty(Object value) {
        String text = Store.text(value);
        return text == null ? "" : text;
    }

    private static Map<String, Object> imageReply(Map<String, Object> image, String message, Store s) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("locimgid", Store.text(image.get("img_id")));
        data.put("locimgname", Store.text(image.get("name")));
        data.put("locimgpath", s.imageBaseUrl);
        Map<String, Object> response = BackendServer.reply("200", message);
        response.put("loc_img_data", data);
        return response;
    }
}
