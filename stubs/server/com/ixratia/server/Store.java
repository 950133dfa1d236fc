package com.ixratia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The server's in-memory data: named collections (JSON arrays of objects, field names as the app's entities read them)
 * and named objects (settings such as "switch" or "dict"), loaded from seed.json and the seed-*.json files beside it. Whatever a request posts is added here.
 */
public final class Store {
    private final JsonObject root;

    Store(Reader seed) {
        root = new JsonParser().parse(seed).getAsJsonObject();
    }

    /** Adds another seed file's collections and objects to this one's (each group of endpoints has its own seed file). */
    void merge(Reader seed) {
        for (java.util.Map.Entry<String, JsonElement> e : new JsonParser().parse(seed).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonArray()) array(e.getKey()).addAll(e.getValue().getAsJsonArray());
            else root.add(e.getKey(), e.getValue());
        }
    }

    /** The collection called name (created empty when the seed has none). */
    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(name)) out.add(e.getAsJsonObject());
        return out;
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = all(name);
        out.removeIf(filter.negate());
        return out;
    }

    /** First item of the collection whose field equals value (compared as strings), or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject o : all(name)) {
            if (value != null && value.equals(str(o, field))) return o;
        }
        return null;
    }

    /** A named object of the seed (a setting), or an empty one. */
    public synchronized JsonObject object(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    /** Adds item to the collection; gives it the next numeric id when it has none. */
    public synchronized JsonObject add(String name, JsonObject item) {
        if (!item.has("id")) {
            long max = 0;
            for (JsonObject o : all(name)) {
                try {
                    max = Math.max(max, Long.parseLong(str(o, "id")));
                } catch (NumberFormatException ignore) {
                }
            }
            item.addProperty("id", max + 1);
        }
        array(name).add(item);
        return item;
    }

    /** Removes the items of the collection that match filter. */
    public synchronized void remove(String name, Predicate<JsonObject> filter) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : array(name)) {
            if (!filter.test(e.getAsJsonObject())) kept.add(e);
        }
        root.add(name, kept);
    }

    private JsonArray array(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** A field as a string ("" when absent or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A follow, favourite or like that was not withdrawn (a withdrawn one keeps its row with active false). */
    public static boolean active(JsonObject o) {
        return !o.has("active") || bool(o, "active");
    }

    public static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() && (e.getAsString().equals("true") || e.getAsString().equals("1"));
    }

    /** Newest first by published_at. */
    public static final Comparator<JsonObject> NEWEST_FIRST = Comparator.comparing((JsonObject o) -> str(o, "published_at")).reversed();
}
