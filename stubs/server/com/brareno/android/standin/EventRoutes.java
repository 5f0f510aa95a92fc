// Part of the stand-in for the app's API server: event invitations and RSVPs, alert
// preferences, team messages (folders, paging, sending), time zones.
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

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class EventRoutes {
    static void register(ApiStandIn s) {
        s.on("GET", 0, "/event_invitations", r -> invitations(r, null));
        s.on("GET", 0, "/event_invitations/mine", r -> invitations(r, r.store.personaIds(r.signedIn())));
        s.on("POST", 0, "/event_invitations/batch", EventRoutes::invite);
        s.on("POST", 0, "/event_rsvps", EventRoutes::rsvp);
        s.on("GET", 0, "/alert_preferences", EventRoutes::alertPreferences);
        s.on("GET", 0, "/team_messages", EventRoutes::messages);
        s.on("POST", 0, "/team_messages", EventRoutes::send);
        s.on("PUT", 0, "/team_messages/(\\d+)", EventRoutes::updateMessage);
        s.on("GET", 0, "/time_zones", r -> result(r.store.list("time_zones")));
    }

    /** A yyyy-MM-dd date from the request, or null. */
    private static String date(String value, String field) {
        if (value == null) return null;
        try {
            return LocalDate.parse(value).toString();
        } catch (DateTimeParseException e) {
            throw ApiError.invalid(field, "Dates are written yyyy-MM-dd.");
        }
    }

    /** An invitation with its persona, its event and the RSVP that holds on the date (an exception first). */
    private static JsonObject invitation(Store store, JsonObject invitation, String date) {
        JsonObject rsvp = null;
        for (JsonObject x : store.with("rsvps", "event_invitation_id", invitation.get("id"))) {
            String exception = str(x, "exception_date");
            if (exception == null ? rsvp == null : exception.equals(date)) rsvp = x;
        }
        JsonObject event = store.get("events", invitation.get("event_id"), "event");
        String title = event.has("game_id") ? str(TeamRoutes.game(store, event), "title") : str(event, "title");
        return obj("id", invitation.get("id"), "persona", store.persona(invitation.get("persona_id")),
                "event_rsvp", rsvp == null ? null : rsvp(store, rsvp),
                "event", obj("id", event.get("id"), "title", title, "location", str(event.getAsJsonObject("location"), "name"),
                        "description", event.get("description"), "start_time", event.get("start_time"), "end_time", event.get("end_time")));
    }

    private static JsonObject rsvp(Store store, JsonObject rsvp) {
        return obj("id", rsvp.get("id"), "response", rsvp.get("response"), "note", rsvp.get("note"),
                "is_exception", rsvp.has("exception_date"), "user", store.persona(rsvp.get("user_persona_id")));
    }

    /** An event's invitations; the user's own (personas given) may span every event. */
    private static Object invitations(Req r, List<Integer> personas) {
        String event = personas == null ? r.need("event_id") : r.q("event_id");
        String date = date(r.q("date"), "date");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : r.store.where("event_invitations", i -> (event == null || eq(i.get("event_id"), event))
                && (r.q("team_id") == null || eq(i.get("team_id"), r.q("team_id"))) && (personas == null || personas.contains(num(i, "persona_id"))))) {
            out.add(invitation(r.store, i, date));
        }
        return result(array(out));
    }

    /** Invites the personas to the event; personas already invited keep their invitation. */
    private static Object invite(Req r) {
        JsonObject event = r.store.get("events", str(r.body, "event_id"), "event");
        JsonElement personas = r.body.get("persona_ids");
        if (personas == null || !personas.isJsonArray() || personas.getAsJsonArray().size() == 0) {
            throw ApiError.invalid("persona_ids", "Choose at least one member to invite.");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement persona : personas.getAsJsonArray()) {
            if (r.store.persona(persona.getAsString()) == null) throw ApiError.invalid("persona_ids", "No member with id " + persona + ".");
            JsonObject found = null;
            for (JsonObject i : r.store.with("event_invitations", "event_id", event.get("id"))) {
                if (eq(i.get("persona_id"), persona.getAsString())) found = i;
            }
            if (found == null) {
                found = r.store.add("event_invitations", obj("id", r.store.newId(), "event_id", event.get("id"),
                        "team_id", r.body.get("team_id"), "persona_id", persona.getAsInt()));
            }
            out.add(invitation(r.store, found, null));
        }
        r.status = 201;
        return result(array(out));
    }

    /** Saves the response and note, for the whole series or (with exception_date) for one date. */
    private static Object rsvp(Req r) {
        JsonObject invitation = r.store.get("event_invitations", str(r.body, "event_invitation_id"), "invitation");
        if (blank(str(r.body, "response"))) throw ApiError.invalid("response", "Choose a response.");
        String exception = date(str(r.body, "exception_date"), "exception_date");
        JsonObject rsvp = null;
        for (JsonObject x : r.store.with("rsvps", "event_invitation_id", invitation.get("id"))) {
            if (exception == null ? !x.has("exception_date") : eq(x.get("exception_date"), exception)) rsvp = x;
        }
        if (rsvp == null) {
            rsvp = r.store.add("rsvps", obj("id", r.store.newId(), "event_invitation_id", invitation.get("id")));
            if (exception != null) rsvp.addProperty("exception_date", exception);
            r.status = 201;
        }
        rsvp.add("response", r.body.get("response"));
        rsvp.addProperty("note", str(r.body, "note") == null ? "" : str(r.body, "note"));
        JsonObject user = r.user();
        JsonObject self = user == null ? null : r.store.selfPersona(user);
        rsvp.add("user_persona_id", self == null ? invitation.get("persona_id") : self.get("id"));
        return result(rsvp(r.store, rsvp));
    }

    /** The personas' preferences in the context; with find_or_create, a missing one is made (enabled). */
    private static Object alertPreferences(Req r) {
        String type = r.q("context_type");
        String context = r.q("context_id");
        List<JsonObject> out = new ArrayList<>();
        for (String persona : r.qs("persona_id")) {
            List<JsonObject> found = r.store.where("alert_preferences", a -> eq(a.get("persona_id"), persona)
                    && (type == null || eq(a.get("context_type"), type)) && (context == null || eq(a.get("context_id"), context)));
            if (found.isEmpty() && r.flag("find_or_create")) {
                if (type == null || context == null) throw ApiError.invalid("context", "context_type and context_id are required to create.");
                found.add(r.store.add("alert_preferences", obj("id", r.store.newId(), "persona_id", Integer.parseInt(persona),
                        "context_type", type, "context_id", Integer.parseInt(context), "enabled", true,
                        "contact_preference", obj("id", r.store.newId(), "persona_id", Integer.parseInt(persona), "contact_type", "email"))));
            }
            out.addAll(found);
        }
        return result(array(out));
    }

    /** The signed-in user's copies in a folder, newest first, one page at a time. */
    private static Object messages(Req r) {
        JsonObject user = r.signedIn();
        String folder = r.q("mail_folder_name");
        List<JsonObject> found = r.store.where("team_messages", m -> eq(m.get("user_id"), user.get("id"))
                && (r.q("team_id") == null || eq(m.get("team_id"), r.q("team_id"))) && (folder == null || folder.equalsIgnoreCase(str(m, "mail_folder_name"))));
        found.sort(Comparator.comparingLong((JsonObject m) -> TeamRoutes.millis(m, "sent_on")).reversed());
        int page = r.qInt("page", 1);
        int perPage = r.qInt("per_page", 30);
        if (page < 1 || perPage < 1) throw ApiError.invalid("page", "page and per_page start at 1.");
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) out.add(copy(found.get(i), "user_id"));
        JsonObject pagination = obj("current_page", page, "total_pages", Math.max(1, (found.size() + perPage - 1) / perPage),
                "per_page", perPage, "total", found.size());
        return result(array(out), obj("pagination", pagination));
    }

    /** Sends to "all" (the team's roster in the season) or to persona ids: "Sent" for the sender, "Inbox" for each recipient's user. */
    private static Object send(Req r) {
        JsonObject user = r.signedIn();
        JsonObject team = r.store.team(r.need("team_id"));
        int season = r.qInt("season_id", Store.currentSeasonId(team));
        JsonObject message = r.part("message");
        if (blank(str(message, "body"))) throw ApiError.invalid("body", "The message is empty.");
        JsonElement to = r.body.get("recipients");
        Set<String> personas = new LinkedHashSet<>();
        if (to != null && to.isJsonPrimitive() && "all".equals(to.getAsString())) {
            for (JsonObject p : r.store.where("roster_players", p -> eq(p.get("team_id"), team.get("id")) && eq(p.get("season_id"), season))) {
                personas.add(str(p, "persona_id"));
            }
        } else if (to != null && to.isJsonArray()) {
            for (JsonElement p : to.getAsJsonArray()) personas.add(p.getAsString());
        }
        if (personas.isEmpty()) throw ApiError.invalid("recipients", "Choose at least one recipient.");
        JsonArray recipients = new JsonArray();
        Set<String> users = new LinkedHashSet<>();
        for (String id : personas) {
            JsonObject persona = r.store.find("personas", "id", id);
            if (persona == null) throw ApiError.invalid("recipients", "No member with id " + id + ".");
            recipients.add(r.store.persona(id));
            if (str(persona, "user_id") != null && !eq(user.get("id"), str(persona, "user_id"))) users.add(str(persona, "user_id"));
        }
        JsonObject self = r.store.selfPersona(user);
        JsonObject sent = obj("team_id", team.get("id"), "subject", str(message, "subject") == null ? "" : str(message, "subject"),
                "body", message.get("body"), "sent_on", Store.now(), "from_user", str(self, "first_name") + " " + str(self, "last_name"),
                "from_persona_id", self.get("id"), "recipients", recipients);
        for (String recipient : users) {
            JsonObject copy = copy(sent);
            copy.addProperty("id", r.store.newId());
            copy.addProperty("user_id", Integer.parseInt(recipient));
            copy.addProperty("mail_folder_name", "Inbox");
            copy.addProperty("read", false);
            r.store.add("team_messages", copy);
        }
        sent.addProperty("id", r.store.newId());
        sent.add("user_id", user.get("id"));
        sent.addProperty("mail_folder_name", "Sent");
        sent.addProperty("read", true);
        r.store.add("team_messages", sent);
        r.status = 201;
        return result(copy(sent, "user_id"));
    }

    /** Marks the user's copy read or moves it to another folder (e.g. "Trash"). */
    private static Object updateMessage(Req r) {
        JsonObject message = r.store.get("team_messages", r.arg(1), "message");
        if (!eq(message.get("user_id"), r.signedIn().get("id"))) throw new ApiError(404, "not_found", "No message with id " + r.arg(1) + ".");
        if (r.body.has("read")) message.addProperty("read", r.body.get("read").getAsBoolean());
        if (r.body.has("mail_folder_name")) {
            if (blank(str(r.body, "mail_folder_name"))) throw ApiError.invalid("mail_folder_name", "Name a folder.");
            message.add("mail_folder_name", r.body.get("mail_folder_name"));
        }
        return result(copy(message, "user_id"));
    }
}
