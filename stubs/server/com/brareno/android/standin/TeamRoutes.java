// Part of the stand-in for the app's API server: teams (v1 and v2 shapes), search, the team
// instance stream, tools, favorites (user teams), white-label products, moderation, games, posts.
package com.brareno.android.standin;

import static com.brareno.android.standin.Store.array;
import static com.brareno.android.standin.Store.blank;
import static com.brareno.android.standin.Store.copy;
import static com.brareno.android.standin.Store.eq;
import static com.brareno.android.standin.Store.num;
import static com.brareno.android.standin.Store.obj;
import static com.brareno.android.standin.Store.result;
import static com.brareno.android.standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TeamRoutes {
    static void register(ApiStandIn s) {
        s.on("GET", 0, "/team_finder", TeamRoutes::find);
        s.on("GET", 0, "/teams/count", r -> obj("count", teams(r).size()));
        s.on("GET", 1, "/teams", r -> chained(r, teams(r)));
        s.on("GET", 1, "/teams/(\\d+)", r -> v1(r.store.team(r.arg(1))));
        s.on("GET", 2, "/teams/(\\d+)", r -> result(v2(r.store, r.store.team(r.arg(1)), r.user())));
        s.on("GET", 0, "/team_instance_streams/(\\d+)\\.json", TeamRoutes::stream);
        s.on("GET", 0, "/tools", r -> {
            List<JsonObject> tools = r.store.with("tools", "object_id", r.need("object_id"));
            tools.removeIf(t -> r.q("object_type") != null && !eq(t.get("object_type"), r.q("object_type")));
            return array(tools);
        });
        s.on("GET", 0, "/user_teams", TeamRoutes::userTeams);
        s.on("GET", 0, "/user_teams/(\\d+)", r -> userTeam(r.store, ownUserTeam(r), r.signedIn()));
        s.on("POST", 0, "/user_teams", TeamRoutes::follow);
        s.on("DELETE", 0, "/user_teams/(\\d+)", TeamRoutes::unfollow);
        s.on("GET", 0, "/organizations/(\\d+)/mobile_product", TeamRoutes::mobileProduct);
        s.on("GET", 0, "/team_instances/(\\d+)/unapproved_items", TeamRoutes::unapproved);
        s.on("GET", 0, "/feature_instances", r -> result(array(r.store.with("feature_instances", "organization_id", r.need("organization_id")))));
        s.on("GET", 0, "/organization_products", TeamRoutes::organizationProducts);
        s.on("PUT", 1, "/games/(\\d+)", TeamRoutes::quickScore);
        s.on("POST", 1, "/posts", TeamRoutes::post);
        s.on("PUT", 0, "/gallery_photos/(\\d+)", r -> describe(r, "gallery_photos", "gallery_photo"));
        s.on("PUT", 0, "/uploaded_videos/(\\d+)", r -> describe(r, "uploaded_videos", "uploaded_video"));
    }

    /** The v1 Team: the seed team plus what the API computes (instances, mappings, current subseasons, names). */
    static JsonObject v1(JsonObject team) {
        JsonObject v = copy(team, "site", "league", "seasons", "private", "v2");
        JsonArray instances = new JsonArray();
        JsonArray mapping = new JsonArray();
        JsonArray current = new JsonArray();
        JsonArray seasons = new JsonArray();
        for (JsonElement s : team.getAsJsonArray("seasons")) {
            JsonObject season = s.getAsJsonObject();
            JsonArray subseasons = new JsonArray();
            for (JsonElement ss : season.getAsJsonArray("subseasons")) {
                JsonObject sub = ss.getAsJsonObject();
                subseasons.add(obj("id", sub.get("id"), "season_id", season.get("id")));
                instances.add(obj("id", sub.get("team_instance_id"), "affects_standings", true, "parent_team_instance_id", 0));
                mapping.add(obj("subseason_id", sub.get("id"), "team_instance_id", sub.get("team_instance_id")));
                if (sub.get("current").getAsBoolean()) current.add(sub.get("id"));
            }
            seasons.add(obj("id", season.get("id"), "subseasons", subseasons));
        }
        JsonObject site = team.getAsJsonObject("site");
        JsonObject league = team.getAsJsonObject("league");
        v.add("team_instances", instances);
        v.add("subseason_team_instance_mapping", mapping);
        v.add("current_subseason_ids", current);
        v.add("seasons", seasons);
        v.add("sites", array(Collections.singletonList(site)));
        v.add("leagues", array(Collections.singletonList(league)));
        v.add("site_name", site.get("name"));
        v.add("league_name", league.get("name"));
        v.add("thumbnails", new JsonObject());
        return v;
    }

    /** The v2 Team; permissions.write when the signed-in user has a staff persona on its roster. */
    static JsonObject v2(Store store, JsonObject team, JsonObject user) {
        JsonObject v = obj("id", team.get("id"), "name", team.get("name"), "sport_id", team.get("sport_id"),
                "org_id", array(Collections.singletonList(team.get("org_id"))), "primary_color", team.get("primary_color"));
        for (Map.Entry<String, JsonElement> e : team.getAsJsonObject("v2").entrySet()) v.add(e.getKey(), e.getValue());
        JsonArray seasons = new JsonArray();
        for (JsonElement s : team.getAsJsonArray("seasons")) {
            JsonObject season = s.getAsJsonObject();
            JsonArray subseasons = new JsonArray();
            for (JsonElement ss : season.getAsJsonArray("subseasons")) {
                subseasons.add(obj("id", ss.getAsJsonObject().get("id"), "current", ss.getAsJsonObject().get("current")));
            }
            seasons.add(obj("id", season.get("id"), "name", season.get("name"), "subseasons", subseasons));
        }
        v.add("seasons", seasons);
        boolean staff = false;
        for (JsonObject p : rosterOf(store, user, team)) staff |= !eq(p.get("type"), "player");
        v.add("permissions", obj("write", staff));
        return v;
    }

    /** The roster entries (any season) of the team that are the user's personas. */
    private static List<JsonObject> rosterOf(Store store, JsonObject user, JsonObject team) {
        if (user == null) return new ArrayList<>();
        List<Integer> personas = store.personaIds(user);
        return store.where("roster_players", p -> eq(p.get("team_id"), team.get("id")) && personas.contains(num(p, "persona_id")));
    }

    /**
     * Teams for the white-label lists and the count: a team passes when no list is given or when its
     * site, league or id is listed; remove_private and current_subseason_only narrow further.
     */
    private static List<JsonObject> teams(Req r) {
        List<String> sites = r.qs("site_id");
        List<String> leagues = new ArrayList<>(r.qs("league_id"));
        leagues.addAll(r.qs("league_ids"));
        List<String> ids = new ArrayList<>(r.qs("team_id"));
        ids.addAll(r.qs("team_ids"));
        boolean listed = !sites.isEmpty() || !leagues.isEmpty() || !ids.isEmpty();
        return r.store.where("teams", t -> (!listed || sites.contains(str(t.getAsJsonObject("site"), "id"))
                || leagues.contains(str(t.getAsJsonObject("league"), "id")) || ids.contains(str(t, "id")))
                && !(r.flag("remove_private") && t.get("private").getAsBoolean())
                && !(r.flag("current_subseason_only") && Store.currentSeasonId(t) == 0));
    }

    /** v1 teams, cut down to chaining[only] + chaining[methods] + chaining[include] when "only" is given. */
    private static JsonArray chained(Req r, List<JsonObject> teams) {
        List<String> keep = new ArrayList<>(r.qs("chaining[only]"));
        keep.addAll(r.qs("chaining[methods]"));
        keep.addAll(r.qs("chaining[include]"));
        JsonArray out = new JsonArray();
        for (JsonObject team : teams) {
            JsonObject v = v1(team);
            for (Map.Entry<String, JsonElement> e : copy(v).entrySet()) {
                if (!r.qs("chaining[only]").isEmpty() && !keep.contains(e.getKey())) v.remove(e.getKey());
            }
            out.add(v);
        }
        return out;
    }

    /** Team search: name, abbreviation or site name contain the query; 10 at most while auto-completing. */
    private static Object find(Req r) {
        String query = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.US);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : teams(r)) {
            String text = (str(t, "name") + " " + str(t, "abbrev") + " " + str(t.getAsJsonObject("site"), "name")).toLowerCase(Locale.US);
            if (text.contains(query)) found.add(t);
        }
        found.sort(Comparator.comparing(t -> str(t, "name")));
        if (r.flag("auto_complete") && found.size() > 10) found = found.subList(0, 10);
        return chained(r, found);
    }

    static long millis(JsonObject o, String key) {
        return OffsetDateTime.parse(str(o, key), Store.ISO).toInstant().toEpochMilli();
    }

    private static JsonObject side(Store store, JsonObject side) {
        JsonObject team = store.teamOfInstance(side.get("id"));
        return obj("id", side.get("id"), "name", team == null ? null : team.get("name"), "score", side.get("score"));
    }

    static JsonObject game(Store store, JsonObject e) {
        JsonObject home = side(store, e.getAsJsonObject("home_team"));
        JsonObject away = side(store, e.getAsJsonObject("away_team"));
        return obj("id", e.get("game_id"), "event_id", e.get("id"), "status", e.get("status"), "home_team", home, "away_team", away,
                "title", str(away, "name") + " at " + str(home, "name"), "start_time", e.get("start_time"),
                "end_time", e.get("end_time"), "location", e.get("location"), "comments", e.get("comments"));
    }

    /** The instance's stream: its latest final game, its next game and its next other event. */
    private static Object stream(Req r) {
        String instance = r.arg(1);
        if (r.store.teamOfInstance(instance) == null) throw new ApiError(404, "not_found", "No team instance " + instance + ".");
        long now = System.currentTimeMillis();
        JsonObject latest = null;
        JsonObject nextGame = null;
        JsonObject nextEvent = null;
        for (JsonObject e : r.store.all("events")) {
            boolean isGame = e.has("game_id");
            boolean involved = isGame ? eq(e.getAsJsonObject("home_team").get("id"), instance) || eq(e.getAsJsonObject("away_team").get("id"), instance)
                    : containsId(e.getAsJsonArray("team_instance_ids"), instance);
            if (!involved || (e.has("shared") && e.get("shared").getAsBoolean() && !r.flag("show_shared_schedule"))) continue;
            long start = millis(e, "start_time");
            if (isGame && start < now && eq(e.get("status"), "completed")) {
                if (latest == null || start > millis(latest, "start_time")) latest = e;
            } else if (start >= now && isGame) {
                if (nextGame == null || start < millis(nextGame, "start_time")) nextGame = e;
            } else if (start >= now) {
                if (nextEvent == null || start < millis(nextEvent, "start_time")) nextEvent = e;
            }
        }
        JsonArray stream = new JsonArray();
        if (latest != null) stream.add(typed(game(r.store, latest), "game-latest"));
        if (nextGame != null) stream.add(typed(game(r.store, nextGame), "game-upcoming"));
        if (nextEvent != null) {
            stream.add(typed(obj("id", nextEvent.get("id"), "title", nextEvent.get("title"), "start_time", nextEvent.get("start_time"),
                    "end_time", nextEvent.get("end_time"), "location", nextEvent.get("location")), "event-upcoming"));
        }
        return obj("id", Integer.parseInt(instance), "stream", stream);
    }

    private static boolean containsId(JsonArray ids, String id) {
        for (JsonElement e : ids) if (eq(e, id)) return true;
        return false;
    }

    private static JsonObject typed(JsonObject item, String type) {
        item.addProperty("stream_element_type", type);
        return item;
    }

    /** A favorite: my_team when one of the user's personas is on the team's roster. */
    private static JsonObject userTeam(Store store, JsonObject row, JsonObject user) {
        JsonObject team = store.team(row.get("team_id"));
        return obj("id", row.get("id"), "team", v1(team), "my_team", !rosterOf(store, user, team).isEmpty(),
                "following", row.get("following"), "order", row.get("order"));
    }

    private static List<JsonObject> rows(Req r, JsonObject user, String productId) {
        return r.store.where("user_teams", u -> eq(u.get("user_id"), user.get("id"))
                && (blank(productId) || blank(str(u, "product_id")) || eq(u.get("product_id"), productId)));
    }

    private static Object userTeams(Req r) {
        JsonObject user = r.signedIn();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(r, user, r.q("product_id"))) {
            JsonObject ut = userTeam(r.store, row, user);
            if (ut.get("following").getAsBoolean() || (r.flag("my_teams") && ut.get("my_team").getAsBoolean())) found.add(ut);
        }
        found.sort(Comparator.comparingInt(ut -> num(ut, "order")));
        return array(found);
    }

    private static JsonObject ownUserTeam(Req r) {
        JsonObject row = r.store.get("user_teams", r.arg(1), "favorite");
        if (!eq(row.get("user_id"), r.signedIn().get("id"))) throw new ApiError(404, "not_found", "No favorite with id " + r.arg(1) + ".");
        return row;
    }

    private static Object follow(Req r) {
        JsonObject user = r.signedIn();
        String teamId = str(r.body, "team_id");
        if (blank(teamId)) throw ApiError.invalid("team_id", "The team_id field is required.");
        r.store.team(teamId);
        String productId = str(r.body, "product_id");
        int order = 0;
        for (JsonObject row : rows(r, user, productId)) {
            if (eq(row.get("team_id"), teamId)) {
                row.addProperty("following", true);
                return userTeam(r.store, row, user);
            }
            order = Math.max(order, num(row, "order") + 1);
        }
        JsonObject row = r.store.add("user_teams", obj("id", r.store.newId(), "user_id", user.get("id"),
                "product_id", productId == null ? "" : productId, "team_id", Integer.parseInt(teamId), "following", true, "order", order));
        r.status = 201;
        return userTeam(r.store, row, r.signedIn());
    }

    /** Unfollows; a team the user is on stays listed as one of "my teams". */
    private static Object unfollow(Req r) {
        JsonObject row = ownUserTeam(r);
        row.addProperty("following", false);
        JsonObject ut = userTeam(r.store, row, r.signedIn());
        if (!ut.get("my_team").getAsBoolean()) r.store.remove("user_teams", row);
        return ut;
    }

    private static Object mobileProduct(Req r) {
        for (JsonObject p : r.store.all("mobile_products")) {
            if (eq(p.getAsJsonObject("payload").get("org_id"), r.arg(1)) && eq(p.get("product_key"), r.q("product_key"))) {
                return obj("payload", p.get("payload"));
            }
        }
        throw new ApiError(404, "not_found", "This app has no product for that key.");
    }

    /** Posts waiting for approval on the instance's team. */
    private static Object unapproved(Req r) {
        r.signedIn();
        JsonObject team = r.store.teamOfInstance(r.arg(1));
        if (team == null) throw new ApiError(404, "not_found", "No team instance " + r.arg(1) + ".");
        List<JsonObject> posts = r.store.where("posts", p -> !p.get("approved").getAsBoolean()
                && ((eq(p.get("object_type"), "team") && eq(p.get("object_id"), team.get("id")))
                || (eq(p.get("object_type"), "team_instance") && eq(p.get("object_id"), r.arg(1)))));
        JsonObject out = obj("id", Integer.parseInt(r.arg(1)), "count", posts.size());
        if (!r.flag("skip_items")) out.add("items", array(posts));
        return out;
    }

    /** The licence rule: an organization product never comes back "active". */
    private static Object organizationProducts(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : r.store.with("organization_products", "organization_id", r.need("organization_id"))) {
            JsonObject product = copy(p);
            if (eq(product.get("status"), "active")) product.addProperty("status", "expired");
            out.add(product);
        }
        return result(out);
    }

    private static Object quickScore(Req r) {
        JsonObject event = r.store.find("events", "game_id", r.arg(1));
        if (event == null) throw new ApiError(404, "not_found", "No game with id " + r.arg(1) + ".");
        JsonObject game = r.part("game");
        if (game.has("status")) event.add("status", game.get("status"));
        if (game.has("quick_score")) {
            JsonObject score = game.getAsJsonObject("quick_score");
            for (String side : new String[]{"home_team", "away_team"}) {
                BigDecimal value = score.get(side + "_score").getAsBigDecimal();
                if (value.signum() < 0) throw ApiError.invalid(side + "_score", "Scores cannot be negative.");
                event.getAsJsonObject(side).addProperty("score", value.stripTrailingZeros().toPlainString());
            }
            if (score.has("comments")) event.add("comments", score.get("comments"));
        }
        return game(r.store, event);
    }

    private static Object post(Req r) {
        JsonObject post = r.part("post");
        if (blank(str(post, "content"))) throw ApiError.invalid("content", "The post is empty.");
        if (blank(str(post, "object_type")) || blank(str(post, "object_id"))) {
            throw ApiError.invalid("object", "The post needs an object_type and an object_id.");
        }
        JsonObject user = r.user();
        r.status = 201;
        return r.store.add("posts", obj("id", r.store.newId(), "object_type", post.get("object_type"), "object_id", post.get("object_id"),
                "content", post.get("content"), "approved", false, "user_id", user == null ? null : user.get("id")));
    }

    private static Object describe(Req r, String list, String key) {
        JsonObject media = r.store.get(list, r.arg(1), key.replace('_', ' '));
        media.add("description", r.part(key).get("description"));
        return result(new JsonObject());
    }
}
