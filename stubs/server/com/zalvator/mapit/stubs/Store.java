/*
 * The MapIt backend stand-in's data: users and rows of named tables, kept in memory, seeded from
 * the seed.json beside this file; images saved as files and served back by URL; e-mails written
 * to an outbox folder instead of being sent. Part of the backend stand-in (see BackendServer).
 */
package com.zalvator.mapit.stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Rows by table name ("users", "routes", "favourites", ...); each row a map of its fields. */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    public final File imageDir;
    public final File outbox;
    public String imageBaseUrl;
    private int lastId = 1000;

    Store(File dataDir) throws IOException {
        imageDir = new File(dataDir, "images");
        outbox = new File(dataDir, "outbox");
        for (File dir : new File[]{imageDir, outbox}) {
            dir.mkdirs();
            // ids start again with each run, so what an earlier run left is cleared
            for (File old : dir.listFiles()) {
                old.delete();
            }
        }
        try (InputStreamReader reader = new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(reader,
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            seed.forEach((name, rows) -> rows.forEach(row -> table(name).add(new LinkedHashMap<>(row))));
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(text(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> findAll(String table, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(text(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Seed numbers come back from JSON as doubles; ids are compared as whole-number text. */
    public static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.floor((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Stores a Base64 image and returns its file name; the image is served at imageBaseUrl + name. */
    public String saveImage(String base64) throws IOException {
        String name = "img" + nextId() + ".jpg";
        Files.write(new File(imageDir, name).toPath(), Base64.getMimeDecoder().decode(base64));
        return name;
    }

    /** Writes the mail to the outbox as a text file and returns that file. */
    public File sendMail(String to, String subject, String body) throws IOException {
        File mail = new File(outbox, "mail" + nextId() + ".txt");
        Files.write(mail.toPath(), ("To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n")
                .getBytes(StandardCharsets.UTF_8));
        return mail;
    }
}
