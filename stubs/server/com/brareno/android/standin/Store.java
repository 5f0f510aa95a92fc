// Part of the stand-in for the app's API server (which cannot be had here): its in-memory state,
// loaded from seed.json, and the JSON helpers the routes share.
package com.brareno.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
    /** A seed date relative to now: "+3d 18:30" (in 3 days at 18:30) or "-2d" (2 days ago, this time). */
    private static final Pattern RELATIVE_DATE = Pattern.compile("([+-]\\d+)d(?: (\\d\\d):(\\d\\d))?");

    /** An uploaded file, served back as it came. */
    static final class Upload {
        final String type;
        final byte[] data;

        Upload(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    JsonObject data;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Upload> images = new HashMap<>();
    private int mNextId;

    Store() {
        load();
    }

    void load() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json is not on the class path", e);
        }
        resolveDates(data, ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES));
        tokens.clear();
        images.clear();
        mNextId = 10000;
    }

    private static JsonElement resolveDates(JsonElement e, ZonedDateTime now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveDates(entry.getValue(), now));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveDates(array.get(i), now));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            if (m.matches()) {
                ZonedDateTime date = now.plusDays(Integer.parseInt(m.group(1)));
                if (m.group(2) != null) {
                    date = date.withHour(Integer.parseInt(m.group(2))).withMinute(Integer.parseInt(m.group(3)));
                }
                return new JsonPrimitive(ISO.format(date));
            }
        }
        return e;
    }

    int newId() {
        return mNextId++;
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The objects of the list whose key holds the value. */
    List<JsonObject> with(String name, String key, Object value) {
        return where(name, o -> eq(o.get(key), value));
    }

    JsonObject find(String name, String key, Object value) {
        List<JsonObject> found = with(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The object of the list with that id, or a 404 naming what was asked for. */
    JsonObject get(String name, Object id, String what) {
        JsonObject o = find(name, "id", id);
        if (o == null) throw new ApiError(404, "not_found", "No " + what + " with id " + id + ".");
        return o;
    }

    JsonObject add(String name, JsonObject o) {
        list(name).add(o);
        return o;
    }

    void remove(String name, JsonObject o) {
        list(name).remove(o);
    }

    JsonObject team(Object id) {
        return get("teams", id, "team");
    }

    /** The team that owns a team instance (one per subseason), or null. */
    JsonObject teamOfInstance(Object instanceId) {
        for (JsonObject team : all("teams")) {
            for (JsonElement season : team.getAsJsonArray("seasons")) {
                for (JsonElement sub : season.getAsJsonObject().getAsJsonArray("subseasons")) {
                    if (eq(sub.getAsJsonObject().get("team_instance_id"), instanceId)) return team;
                }
            }
        }
        return null;
    }

    /** The id of the team's season that holds its current subseason, or 0. */
    static int currentSeasonId(JsonObject team) {
        for (JsonElement season : team.getAsJsonArray("seasons")) {
            for (JsonElement sub : season.getAsJsonObject().getAsJsonArray("subseasons")) {
                if (sub.getAsJsonObject().get("current").getAsBoolean()) return num(season.getAsJsonObject(), "id");
            }
        }
        return 0;
    }

    /** A persona as the app's EventUser reads it. */
    JsonObject persona(Object id) {
        JsonObject p = find("personas", "id", id);
        return p == null ? null : obj("id", p.get("id"), "first_name", p.get("first_name"), "last_name", p.get("last_name"));
    }

    List<Integer> personaIds(JsonObject user) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject p : with("personas", "user_id", user.get("id"))) ids.add(num(p, "id"));
        return ids;
    }

    JsonObject selfPersona(JsonObject user) {
        for (JsonObject p : with("personas", "user_id", user.get("id"))) {
            if (eq(p.get("type"), "self")) return p;
        }
        return null;
    }

    static boolean eq(JsonElement e, Object value) {
        if (value instanceof JsonElement) value = ((JsonElement) value).isJsonPrimitive() ? ((JsonElement) value).getAsString() : null;
        return value != null && e != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(value));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        return new JsonPrimitive(value.toString());
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], json(pairs[i + 1]));
        return o;
    }

    /** A shallow copy without the given keys. */
    static JsonObject copy(JsonObject o, String... without) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) c.add(entry.getKey(), entry.getValue());
        for (String key : without) c.remove(key);
        return c;
    }

    static JsonArray array(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(json(item));
        return a;
    }

    /** The v2 shape {"result": ..., "metadata": {...}}. */
    static JsonObject result(JsonElement result, JsonObject metadata) {
        return obj("result", result, "metadata", metadata == null ? new JsonObject() : metadata);
    }

    static JsonObject result(JsonElement result) {
        return result(result, null);
    }

    static String now() {
        return ISO.format(ZonedDateTime.now());
    }
}
