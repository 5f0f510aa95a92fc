// Part of the stand-in for the app's API server: sign-in (OAuth token by password or Facebook
// token), users and their personas, new accounts, password resets, push registration.
package com.brareno.android.standin;

import static com.brareno.android.standin.Store.array;
import static com.brareno.android.standin.Store.blank;
import static com.brareno.android.standin.Store.eq;
import static com.brareno.android.standin.Store.obj;
import static com.brareno.android.standin.Store.result;
import static com.brareno.android.standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

final class AccountRoutes {
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._-]{3,30}");

    static void register(ApiStandIn s) {
        s.on("POST", 0, "/oauth/token", AccountRoutes::token);
        s.on("GET", 0, "/user_profiles", r -> result(array(profiles(r.store, r.signedIn()))));
        s.on("GET", 0, "/users/me", r -> result(obj("id", r.signedIn().get("id"))));
        s.on("POST", 0, "/users", AccountRoutes::createUser);
        s.on("POST", 0, "/users/reset_password", AccountRoutes::resetPassword);
        s.on("POST", 0, "/push_notifications/register", AccountRoutes::registerPush);
        s.on("GET", 0, "/push_notifications/subscriptions", AccountRoutes::subscriptions);
        s.on("POST", 0, "/push_notifications/subscriptions", AccountRoutes::saveSubscriptions);
    }

    private static Object token(Req r) {
        String grant = str(r.body, "grant_type");
        JsonObject user = null;
        if ("password".equals(grant)) {
            String name = str(r.body, "username");
            for (JsonObject u : r.store.all("users")) {
                boolean named = name != null && (name.equalsIgnoreCase(str(u, "username")) || name.equalsIgnoreCase(str(u, "email")));
                if (named && eq(u.get("password"), str(r.body, "password"))) user = u;
            }
            if (user == null) throw new ApiError(401, "invalid_grant", "The user name or password is incorrect.");
        } else if ("facebook".equals(grant)) {
            String token = str(r.body, "token");
            user = token == null ? null : r.store.find("users", "facebook_token", token);
            if (user == null) throw new ApiError(401, "invalid_grant", "No account is linked to that Facebook login.");
        } else {
            throw new ApiError(400, "unsupported_grant_type", "Sign in with a password or with Facebook.");
        }
        String access = UUID.randomUUID().toString();
        r.store.tokens.put(access, user.get("id").getAsInt());
        return obj("access_token", access);
    }

    /** The user's personas, "self" first. */
    private static List<JsonObject> profiles(Store store, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.with("personas", "user_id", user.get("id"))) {
            found.add(eq(p.get("type"), "self") ? 0 : found.size(), p);
        }
        return found;
    }

    private static Object createUser(Req r) {
        String first = str(r.body, "first_name");
        String last = str(r.body, "last_name");
        String email = str(r.body, "email");
        String username = str(r.body, "username");
        String password = str(r.body, "password");
        if (blank(first) || blank(last)) throw ApiError.invalid("name", "Please enter a first and a last name.");
        if (email == null || !EMAIL.matcher(email).matches()) throw ApiError.invalid("email", "Please enter a valid e-mail address.");
        if (username == null || !USERNAME.matcher(username).matches()) {
            throw ApiError.invalid("username", "User names have 3 to 30 letters, digits, dots, dashes or underscores.");
        }
        if (password == null || password.length() < 6) throw ApiError.invalid("password", "Passwords need at least 6 characters.");
        if (!password.equals(str(r.body, "password_confirmation"))) {
            throw ApiError.invalid("password_confirmation", "The password confirmation does not match.");
        }
        JsonElement age = r.body.get("age_confirmation");
        if (age == null || age.isJsonNull() || !age.getAsBoolean()) {
            throw ApiError.invalid("age_confirmation", "You must be 13 or older to create an account.");
        }
        for (JsonObject u : r.store.all("users")) {
            if (username.equalsIgnoreCase(str(u, "username"))) throw new ApiError(422, "username_taken", "That user name is taken.");
            if (email.equalsIgnoreCase(str(u, "email"))) throw new ApiError(422, "email_taken", "An account already uses that e-mail address.");
        }
        int id = r.store.newId();
        r.store.add("users", obj("id", id, "username", username, "email", email, "password", password));
        JsonObject persona = r.store.add("personas", obj("id", r.store.newId(), "user_id", id, "type", "self",
                "first_name", first.trim(), "last_name", last.trim()));
        r.status = 201;
        return result(persona);
    }

    private static Object resetPassword(Req r) {
        String email = str(r.body, "email");
        for (JsonObject u : r.store.all("users")) {
            if (email != null && email.equalsIgnoreCase(str(u, "email"))) {
                r.store.add("password_resets", obj("user_id", u.get("id")));
                return result(new JsonObject());
            }
        }
        throw new ApiError(404, "unknown_email", "No account uses that e-mail address.");
    }

    /** Registers the device token for the teams, replacing the old token; an empty new token unregisters. */
    private static Object registerPush(Req r) {
        String token = str(r.body, "new_token");
        String old = str(r.body, "old_token");
        if (token == null) throw ApiError.invalid("new_token", "The new_token field is required.");
        for (JsonObject reg : r.store.all("push_registrations")) {
            if (eq(reg.get("token"), old) || eq(reg.get("token"), token)) r.store.remove("push_registrations", reg);
        }
        if (!token.isEmpty()) {
            JsonElement teams = r.body.get("team_ids");
            r.store.add("push_registrations", obj("token", token, "product_id", str(r.body, "product_id"),
                    "team_ids", teams == null ? new JsonArray() : teams, "user_id", r.body.get("user_id")));
        }
        return new JsonObject();
    }

    /** Subscriptions are kept per user when one is given, else per device token. */
    private static String subscriber(String userId, String token) {
        if (userId != null && !userId.equals("-1")) return "user:" + userId;
        if (blank(token)) throw ApiError.invalid("token", "A user_id or a token is required.");
        return "token:" + token;
    }

    private static Object subscriptions(Req r) {
        JsonObject saved = r.store.data.getAsJsonObject("push_subscriptions").getAsJsonObject(subscriber(r.q("user_id"), r.q("token")));
        JsonObject types = r.store.data.getAsJsonObject("push_types");
        JsonObject perTeam = new JsonObject();
        for (String teamId : r.qs("team_ids")) {
            JsonArray settings = new JsonArray();
            for (Map.Entry<String, JsonElement> type : types.entrySet()) {
                boolean on = true;
                if (saved != null && saved.has(teamId)) {
                    for (JsonElement row : saved.getAsJsonArray(teamId)) {
                        if (eq(row.getAsJsonObject().get("type"), type.getKey())) on = row.getAsJsonObject().get("on").getAsBoolean();
                    }
                }
                settings.add(obj("type", type.getKey(), "on", on, "tournament_id", ""));
            }
            perTeam.add(teamId, settings);
        }
        return obj("types", types, "subscriptions", perTeam);
    }

    private static Object saveSubscriptions(Req r) {
        String key = subscriber(str(r.body, "user_id"), str(r.body, "token"));
        JsonObject all = r.store.data.getAsJsonObject("push_subscriptions");
        JsonObject saved = all.has(key) ? all.getAsJsonObject(key) : new JsonObject();
        for (Map.Entry<String, JsonElement> team : r.part("subscriptions").entrySet()) saved.add(team.getKey(), team.getValue());
        all.add(key, saved);
        return new JsonObject();
    }
}
