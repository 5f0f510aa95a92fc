// Part of the stand-in for the app's API server: one request as the routes read it (path
// groups, query, JSON body, API version, signed-in user).
package com.brareno.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

final class Req {
    final String method;
    final String path;
    final int apiVersion;
    final String host;
    final Store store;
    final JsonObject body;
    /** Query values by name; "name[]" is filed under "name". */
    private final Map<String, List<String>> mQuery = new HashMap<>();
    private final String mToken;
    Matcher match;
    int status = 200;

    Req(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
        String version = exchange.getRequestHeaders().getFirst("API-Version");
        apiVersion = version == null ? 2 : Integer.parseInt(version.trim());
        host = exchange.getRequestHeaders().getFirst("Host");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        mToken = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (key.endsWith("[]")) key = key.substring(0, key.length() - 2);
                mQuery.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        String text = read(exchange.getRequestBody());
        if (text.trim().isEmpty()) {
            body = new JsonObject();
        } else {
            JsonElement parsed = new JsonParser().parse(text);
            if (!parsed.isJsonObject()) throw new ApiError(400, "bad_request", "The request body must be a JSON object.");
            body = parsed.getAsJsonObject();
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    String arg(int group) {
        return match.group(group);
    }

    String q(String name) {
        List<String> values = mQuery.get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    List<String> qs(String name) {
        List<String> values = mQuery.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    boolean flag(String name) {
        return "1".equals(q(name)) || "true".equalsIgnoreCase(q(name));
    }

    int qInt(String name, int otherwise) {
        return q(name) == null ? otherwise : Integer.parseInt(q(name));
    }

    /** A query value the route cannot do without. */
    String need(String name) {
        if (q(name) == null) throw ApiError.invalid(name, "The " + name + " parameter is required.");
        return q(name);
    }

    /** The user the bearer token was given to, or null. */
    JsonObject user() {
        Integer id = mToken == null ? null : store.tokens.get(mToken);
        return id == null ? null : store.find("users", "id", id);
    }

    JsonObject signedIn() {
        JsonObject user = user();
        if (user == null) throw new ApiError(401, "unauthorized", "Please sign in again.");
        return user;
    }

    /** A body object the route cannot do without. */
    JsonObject part(String key) {
        JsonElement e = body.get(key);
        if (e == null || !e.isJsonObject()) throw ApiError.invalid(key, "The request needs a \"" + key + "\" object.");
        return e.getAsJsonObject();
    }
}
