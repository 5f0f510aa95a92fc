// Part of the stand-in for the app's API server: roster players, their extra contacts and
// photos, e-mail invitations, positions.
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
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class RosterRoutes {
    private static final String[] EDITABLE = {"first_name", "last_name", "jersey_number", "title", "type", "positions", "metadata_attrs"};
    private static final String[] IMAGE_SIZES = {"tiny", "small", "medium", "large", "large_square"};

    static void register(ApiStandIn s) {
        s.on("GET", 0, "/roster_players", r -> {
            List<JsonObject> team = r.store.with("roster_players", "team_id", r.need("team_id"));
            team.removeIf(p -> r.q("season_id") != null && !eq(p.get("season_id"), r.q("season_id")));
            return players(r.store, team);
        });
        s.on("GET", 0, "/roster_players/for_shared_game", RosterRoutes::forSharedGame);
        s.on("GET", 0, "/roster_players/(\\w+)", r -> result(player(r.store, r.store.get("roster_players", r.arg(1), "roster player"))));
        s.on("POST", 0, "/roster_players", RosterRoutes::create);
        s.on("PUT", 0, "/roster_players/(\\w+)", RosterRoutes::update);
        s.on("GET", 0, "/roster_players/(\\w+)/contacts", r -> {
            r.store.get("roster_players", r.arg(1), "roster player");
            return result(array(r.store.with("contacts", "roster_player_id", r.arg(1))));
        });
        s.on("POST", 0, "/roster_players/(\\w+)/contacts", r -> {
            r.store.get("roster_players", r.arg(1), "roster player");
            r.status = 201;
            return result(r.store.add("contacts", newContact(r)));
        });
        s.on("DELETE", 0, "/roster_players/(\\w+)/contacts/(\\w+)", r -> {
            r.store.remove("contacts", contact(r));
            return result(new JsonObject());
        });
        s.on("POST", 0, "/roster_player_images", RosterRoutes::upload);
        s.on("DELETE", 0, "/roster_player_images/(\\w+)", r -> {
            r.store.get("roster_players", r.arg(1), "roster player").add("thumbnails", new JsonObject());
            r.store.images.remove(r.arg(1));
            return result(new JsonObject());
        });
        s.on("GET", 0, "/roster_player_images/(\\w+)/(\\w+)", r -> {
            Store.Upload image = r.store.images.get(r.arg(1));
            if (image == null) throw new ApiError(404, "not_found", "No photo for roster player " + r.arg(1) + ".");
            return image;
        });
        s.on("POST", 0, "/orphan_invites", RosterRoutes::invite);
        s.on("GET", 0, "/positions", r -> result(array(r.store.with("positions", "sport_id", r.need("sport_id")))));
    }

    /** A roster player as the API sends it: the defaults, then what is stored. */
    static JsonObject player(Store store, JsonObject p) {
        JsonObject team = store.find("teams", "id", p.get("team_id"));
        JsonObject v = obj("status", "active", "org_id", team == null ? null : team.get("org_id"),
                "roster_id", str(p, "team_id") + "-" + str(p, "season_id"), "positions", new JsonArray(),
                "thumbnails", new JsonObject(), "metadata_attrs", new JsonObject());
        for (Map.Entry<String, JsonElement> e : p.entrySet()) v.add(e.getKey(), e.getValue());
        return v;
    }

    private static JsonObject players(Store store, List<JsonObject> players) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : players) out.add(player(store, p));
        return result(array(out));
    }

    /** The roster of one side of a game: the team's players in the season the game belongs to. */
    private static Object forSharedGame(Req r) {
        JsonObject game = r.store.find("events", "game_id", r.need("game_id"));
        if (game == null) throw new ApiError(404, "not_found", "No game with id " + r.q("game_id") + ".");
        JsonObject team = r.store.team(r.need("team_id"));
        for (JsonElement s : team.getAsJsonArray("seasons")) {
            for (JsonElement sub : s.getAsJsonObject().getAsJsonArray("subseasons")) {
                JsonElement instance = sub.getAsJsonObject().get("team_instance_id");
                if (eq(game.getAsJsonObject("home_team").get("id"), instance.getAsString())
                        || eq(game.getAsJsonObject("away_team").get("id"), instance.getAsString())) {
                    return players(r.store, r.store.where("roster_players",
                            p -> eq(p.get("team_id"), team.get("id")) && eq(p.get("season_id"), s.getAsJsonObject().get("id").getAsString())));
                }
            }
        }
        throw new ApiError(404, "not_found", "That team does not play in game " + r.q("game_id") + ".");
    }

    /** Copies the editable fields of the body; names may not be emptied. */
    private static void apply(JsonObject player, JsonObject body) {
        for (String key : EDITABLE) {
            if (body.has(key)) player.add(key, body.get(key));
        }
        if (blank(str(player, "first_name")) || blank(str(player, "last_name"))) {
            throw ApiError.invalid("name", "Roster players need a first and a last name.");
        }
    }

    private static Object create(Req r) {
        JsonObject team = r.store.team(r.need("team_id"));
        int season = r.qInt("season_id", Store.currentSeasonId(team));
        JsonObject player = obj("id", String.valueOf(r.store.newId()), "team_id", team.get("id"), "season_id", season, "type", "player");
        if (r.q("org_id") != null) player.addProperty("org_id", Integer.parseInt(r.q("org_id")));
        apply(player, r.body);
        JsonObject persona = r.store.add("personas", obj("id", r.store.newId(), "type", "self",
                "first_name", player.get("first_name"), "last_name", player.get("last_name")));
        player.add("persona_id", persona.get("id"));
        r.store.add("roster_players", player);
        r.status = 201;
        return result(player(r.store, player));
    }

    private static Object update(Req r) {
        JsonObject player = r.store.get("roster_players", r.arg(1), "roster player");
        JsonObject edited = Store.copy(player);
        apply(edited, r.body);
        for (String key : EDITABLE) {
            if (edited.has(key)) player.add(key, edited.get(key));
        }
        JsonObject persona = r.store.find("personas", "id", player.get("persona_id"));
        if (persona != null) {
            persona.add("first_name", player.get("first_name"));
            persona.add("last_name", player.get("last_name"));
        }
        return result(player(r.store, player));
    }

    private static JsonObject contact(Req r) {
        JsonObject contact = r.store.get("contacts", r.arg(2), "contact");
        if (!eq(contact.get("roster_player_id"), r.arg(1))) throw new ApiError(404, "not_found", "No contact with id " + r.arg(2) + ".");
        return contact;
    }

    /** A new extra contact of the player in the path, from the body's label and address. */
    private static JsonObject newContact(Req r) {
        String address = str(r.body, "address");
        if (address == null || !AccountRoutes.EMAIL.matcher(address).matches()) {
            throw ApiError.invalid("address", "Please enter a valid e-mail address.");
        }
        return obj("id", r.store.newId(), "roster_player_id", r.arg(1), "label", r.body.get("label"), "address", address);
    }

    /** Stores the photo (base64) and points the player's thumbnails at it. */
    private static Object upload(Req r) {
        String id = str(r.body, "id");
        JsonObject player = r.store.get("roster_players", id, "roster player");
        byte[] photo;
        try {
            photo = Base64.getMimeDecoder().decode(blank(str(r.body, "photo")) ? "" : str(r.body, "photo"));
        } catch (IllegalArgumentException e) {
            photo = new byte[0];
        }
        if (photo.length == 0) throw ApiError.invalid("photo", "The photo is missing or is not base64.");
        String type = blank(str(r.body, "filetype")) ? "image/jpeg" : str(r.body, "filetype");
        r.store.images.put(id, new Store.Upload(type, photo));
        JsonObject thumbnails = new JsonObject();
        for (String size : IMAGE_SIZES) thumbnails.addProperty(size, "http://" + r.host + "/roster_player_images/" + id + "/" + size);
        player.add("thumbnails", thumbnails);
        r.status = 201;
        return result(obj("id", id, "thumbnails", thumbnails));
    }

    private static Object invite(Req r) {
        String email = r.need("email_address");
        if (!AccountRoutes.EMAIL.matcher(email).matches()) throw ApiError.invalid("email_address", "Please enter a valid e-mail address.");
        JsonObject player = r.store.get("roster_players", r.need("roster_player_id"), "roster player");
        int id = r.store.newId();
        player.addProperty("invite_status", "pending");
        player.addProperty("invite_email", email);
        player.addProperty("invite_id", id);
        r.status = 201;
        return result(obj("id", id, "org_id", r.q("org_id") == null ? null : Integer.parseInt(r.q("org_id")),
                "roster_player_id", player.get("id"), "email_address", email, "status", "pending"));
    }
}
