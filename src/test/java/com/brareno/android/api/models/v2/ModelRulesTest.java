/*
 * Checks rules kept by v2 models parsed with Api's Gson: how Rsvp maps between a status number and
 * its response text, that the EventInvitation copy constructor gives the copy its own nested
 * objects, how collections find and sort items, and that a TeamMessage keeps its derived recipient
 * and reply text through a JSON round trip. Each test builds models from small JSON literals
 * through parse, so they are filled the same way as server responses.
 */
package com.brareno.android.api.models.v2;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private static <T> T parse(String json, Class<T> type) {
        // Single quotes become double quotes so the literals stay readable; any apostrophe in a
        // value would be turned into a double quote too, so test data must not contain one.
        return Api.getGson().fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void rsvpStatusFollowsTheResponse() {
        // A fresh Rsvp has status 0 and has not responded; status 4 also counts as not responded.
        assertEquals(0, new Rsvp().getRsvpStatus());
        assertFalse(new Rsvp().hasResponded());
        assertEquals(4, new Rsvp(4).getRsvpStatus());
        assertFalse(new Rsvp(4).hasResponded());
        Rsvp rsvp = parse("{'response':'maybe'}", Rsvp.class);
        // The response "maybe" maps to status 3 and counts as a reply.
        assertEquals(3, rsvp.getRsvpStatus());
        assertTrue(rsvp.hasResponded());
        rsvp.setRsvpStatus(2);
        assertEquals("no", rsvp.response);
        // A response text outside the known set falls back to status 4.
        assertEquals(4, parse("{'response':'unheard of'}", Rsvp.class).getRsvpStatus());
    }

    @Test
    public void aCopiedInvitationCanBeChangedAlone() {
        EventInvitation original = parse("{'id':7,'persona':{'id':1,'first_name':'Sam'},'event_rsvp':{'id':3,'response':'yes'}}", EventInvitation.class);
        // Changing the copy's persona name, its rsvp id and its rsvp status must leave the
        // original's values unchanged, so persona and event_rsvp are duplicated, not shared; the
        // original's "yes" stays status 1.
        EventInvitation copy = new EventInvitation(original);
        copy.persona.first_name = "2 members";
        copy.event_rsvp.id = 0;
        copy.event_rsvp.setRsvpStatus(3);
        assertEquals("Sam", original.persona.first_name);
        assertEquals(3, original.event_rsvp.id);
        assertEquals(1, original.event_rsvp.getRsvpStatus());
    }

    @Test
    public void collectionsFindAndSortTheirItems() {
        EventInvitationCollection invitations = parse("{'result':[{'id':1},{'id':2},{'id':3}]}", EventInvitationCollection.class);
        assertEquals(2, invitations.getByInvitationIds(new int[]{3, 1}).size());
        assertEquals(3, invitations.getByIds(new int[]{3}).get(0).id);
        // A null id array gives an empty list rather than an exception.
        assertTrue(invitations.getByIds(null).isEmpty());

        RosterPlayerCollection roster = parse("{'result':[{'persona_id':1,'first_name':'Zoe','type':'staff'},"
                + "{'persona_id':2,'first_name':'Max','type':'coach'},{'persona_id':3,'first_name':'bo','type':'player'},"
                + "{'persona_id':4,'first_name':'Al','type':'player'}]}", RosterPlayerCollection.class);
        assertEquals("Max", roster.getByPersona(2).first_name);
        assertNull(roster.getByPersona(9));
        roster.sort();
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = roster.result.get(i).first_name;
        }
        // The expected order is by first name, ignoring case ("bo" between "Al" and "Max"); the
        // types staff, coach and player do not come before the name here.
        assertEquals(Arrays.asList("Al", "bo", "Max", "Zoe"), Arrays.asList(names));
    }

    @Test
    public void aMessageSurvivesTheTripToTheDetailScreen() {
        TeamMessage message = parse("{'id':5,'mail_folder_name':'Inbox','subject':'Snacks','sent_on':'2026-12-20T18:30:00.000-05:00',"
                + "'from_persona_id':201,'recipients':[{'first_name':'Sam','last_name':'Lee'},{'first_name':'Alex','last_name':'Kim'},"
                + "{'first_name':'Pat'}]}", TeamMessage.class);
        // A round trip through toJson and fromJson, as when the message is handed to another
        // screen, must keep every field the assertions read.
        TeamMessage received = Api.getGson().fromJson(Api.getGson().toJson(message), TeamMessage.class);
        // Compared as millis, so only the instant has to survive the trip, not its time zone.
        assertEquals(new DateTime("2026-12-20T18:30:00.000-05:00").getMillis(), received.sent_on.getMillis());
        assertFalse(received.isSentMessage() || received.isTrashedMessage());
        assertEquals(3, received.getRecipientsCount());
        // The short form names the first recipient and counts the other two; the long form joins
        // all three, and Pat, who has no last name, gets no trailing text.
        assertEquals("Sam Lee and 2 more", received.getRecipientsShort());
        assertEquals("Sam Lee, Alex Kim, Pat", received.getRecipientsLong());
        assertEquals(Arrays.asList(201), received.getSenderPersonaIds());
        assertEquals("Re: Snacks", received.getReplySubject());
        received.subject = received.getReplySubject();
        // A subject that already starts with the reply prefix is not prefixed again.
        assertEquals("Re: Snacks", received.getReplySubject());
    }
}
