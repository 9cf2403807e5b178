/*
 * Stand-in for the MapIt backend, which no registry serves: a small server on the JDK's own HTTP
 * server, run on this machine by the tests and the start command. It speaks the protocol of
 * api/MapIt.java: POST backend/www/api?part=snippet&methodname=<name>&token=..., query and form
 * fields, reply {"response":{...}}. Each part of the app registers its methods from its own
 * *Endpoints class; the data lives in the Store.
 */
package com.zalvator.mapit.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /** One backend method: takes the request's fields, returns what goes under "response". */
    public interface Endpoint {
        Map<String, Object> handle(Map<String, String> fields, Store store) throws Exception;
    }

    /** Requests the stand-ins are answering right now, so a test can wait for quiet. */
    public static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        AccountEndpoints.register(this);
        SearchEndpoints.register(this);
        RouteEndpoints.register(this);
        FavouriteEndpoints.register(this);
        ListingEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        count(server.createContext("/backend/www/api", this::api));
        count(server.createContext("/images/", this::image));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        store.imageBaseUrl = url() + "images/";
    }

    /** The base URL the app takes as mapit.baseurl, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static void count(HttpContext context) {
        context.getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                IN_FLIGHT.incrementAndGet();
                try {
                    chain.doFilter(exchange);
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }

            @Override
            public String description() {
                return "counts requests in flight";
            }
        });
    }

    public void register(String methodName, Endpoint endpoint) {
        endpoints.put(methodName.toLowerCase(), endpoint);
    }

    public void stop() {
        server.stop(0);
    }

    public static Map<String, Object> reply(String code, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("code", code);
        response.put("message", message);
        return response;
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        Map<String, Object> response;
        Endpoint endpoint = endpoints.get(String.valueOf(fields.get("methodname")).toLowerCase());
        if (endpoint == null) {
            response = reply("404", "Unknown method " + fields.get("methodname"));
        } else {
            try {
                synchronized (store) {
                    response = endpoint.handle(fields, store);
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = reply("500", String.valueOf(e.getMessage()));
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("response", response);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(store.imageDir, new File(name).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
