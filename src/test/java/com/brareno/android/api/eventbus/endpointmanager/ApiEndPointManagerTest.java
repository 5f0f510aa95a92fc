package com.brareno.android.api.eventbus.endpointmanager;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.EventRsvpApiParams;
import com.brareno.android.api.eventbus.apiparams.MyEventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.OrphanInviteParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersContactsApiParams;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.EventRsvpResponse;
import com.brareno.android.api.models.v2.result.OrphanInviteResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerContactCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerContactResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerResponse;
import com.brareno.android.api.models.v2.result.TeamMessagesCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.brareno.android.testsupport.ApiTestSupport;
import com.squareup.otto.Subscribe;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiEndPointManagerTest {
    private final ApiEndPointManager<Object> mManager = new ApiEndPointManager<>();
    private final List<Object> mEvents = new ArrayList<>();
    private final Object mListener = new Object() {
        @Subscribe
        public void response(Model model) {
            mEvents.add(model);
        }

        @Subscribe
        public void error(ResponseError error) {
            mEvents.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.setUp(LoginManager.class, "sInstance");
        ApiBusProvider.getInstance().register(mListener);
    }

    @After
    public void tearDown() {
        ApiBusProvider.getInstance().unregister(mListener);
    }

    /** The next event the bus delivered. */
    private <T> T next(Class<T> type) throws Exception {
        return type.cast(ApiTestSupport.await(() -> mEvents.isEmpty() ? null : mEvents.remove(0)));
    }

    private static RosterPlayersApiParams roster(String teamId) {
        RosterPlayersApiParams params = new RosterPlayersApiParams();
        params.team_id = teamId;
        params.season_id = "11";
        params.setSportsVersionV1();
        params.useCollectionModel();
        return params;
    }

    @Test
    public void aGetReachesTheBusAndIsThenServedFromTheCache() throws Exception {
        RosterPlayersApiParams params = roster("1");
        assertNull(mManager.getLocal(params));
        assertNull(mManager.get(params));
        RosterPlayerCollection first = next(RosterPlayerCollection.class);
        assertEquals(5, first.result.size());

        RosterPlayerCollection local = mManager.getLocal(roster("1"));
        assertSame(first, local);
        assertSame(first, mManager.getIfStale(params, 300));
        assertSame(first, mManager.get(params));
        RosterPlayerCollection second = next(RosterPlayerCollection.class);
        assertNotSame(first, second);
        assertSame(second, mManager.getLocal(params));
        assertNull(mManager.getIfStale(params, 0));
        next(RosterPlayerCollection.class);
    }

    @Test
    public void postPutAndDeleteChangeWhatALaterGetReturns() throws Exception {
        RosterPlayersApiParams create = new RosterPlayersApiParams();
        create.team_id = "1";
        create.season_id = "11";
        create.setPayload(new JSONObject("{\"first_name\":\"Riley\",\"last_name\":\"Park\",\"type\":\"player\"}"));
        mManager.post(create);
        String id = next(RosterPlayerResponse.class).result.id;

        RosterPlayersApiParams edit = new RosterPlayersApiParams();
        edit.$id = id;
        edit.setPayload(new JSONObject("{\"first_name\":\"Rory\"}"));
        mManager.put(edit);
        assertEquals("Rory Park", next(RosterPlayerResponse.class).result.getFullName());
        mManager.get(roster("1"));
        assertEquals("Rory Park", next(RosterPlayerCollection.class).result.get(5).getFullName());

        RosterPlayersContactsApiParams contacts = new RosterPlayersContactsApiParams(Integer.valueOf(id));
        contacts.setPayload(new JSONObject("{\"label\":\"Father\",\"address\":\"dad@example.com\"}"));
        mManager.post(contacts);
        next(RosterPlayerContactResponse.class);
        contacts.useCollectionModel();
        mManager.get(contacts);
        RosterPlayerContactCollection list = next(RosterPlayerContactCollection.class);
        assertEquals("dad@example.com", list.result.get(0).address);

        contacts.$contact_id = String.valueOf(list.result.get(0).id);
        mManager.delete(contacts);
        next(RosterPlayerContactResponse.class);
        contacts.$contact_id = null;
        mManager.get(contacts);
        assertTrue(next(RosterPlayerContactCollection.class).result.isEmpty());
    }

    @Test
    public void anErrorNamesTheClassTheRequestExpected() throws Exception {
        OrphanInviteParams invite = new OrphanInviteParams();
        invite.roster_player_id = "2004";
        invite.email_address = "not an address";
        mManager.post(invite);
        ResponseError error = next(ResponseError.class);
        assertEquals(OrphanInviteResponse.class, error.getExpectedResponseClass());
        assertEquals("Please enter a valid e-mail address.", error.getErrorMessageClass().getErrorMessage());

        RosterPlayersApiParams missingTeam = roster(null);
        assertNull(mManager.getIfStale(missingTeam, 300));
        assertEquals(RosterPlayerCollection.class, next(ResponseError.class).getExpectedResponseClass());
        assertNull(mManager.getLocal(missingTeam));
    }

    @Test
    public void invitationsCarryTheRsvpThatHoldsOnTheirDate() throws Exception {
        LocalDate eventDay = LocalDate.now().plusDays(2);
        EventInvitationsApiParams params = new EventInvitationsApiParams();
        params.event_id = "601";
        params.team_id = "1";
        params.date = eventDay.toString("yyyy-MM-dd");
        mManager.get(params);
        EventInvitationCollection invitations = next(EventInvitationCollection.class);
        assertEquals(3, invitations.result.size());
        assertNull(invitations.getByInvitationIds(new int[]{7003}).get(0).event_rsvp);

        EventRsvpApiParams rsvp = new EventRsvpApiParams();
        rsvp.setRsvpPayload(7003, "no", "Away that weekend", null);
        mManager.post(rsvp);
        assertEquals(2, next(EventRsvpResponse.class).result.getRsvpStatus());
        EventRsvpApiParams thisDay = new EventRsvpApiParams();
        thisDay.setRsvpPayload(7003, "maybe", "", eventDay);
        mManager.post(thisDay);
        assertTrue(next(EventRsvpResponse.class).result.is_exception);

        mManager.get(params);
        assertEquals(3, next(EventInvitationCollection.class).getByIds(new int[]{7003}).get(0).event_rsvp.getRsvpStatus());
        params.date = eventDay.plusDays(7).toString("yyyy-MM-dd");
        mManager.get(params);
        assertEquals("Away that weekend", next(EventInvitationCollection.class).getByIds(new int[]{7003}).get(0).event_rsvp.note);
    }

    @Test
    public void signedInCallsSeeOnlyTheUsersOwnData() throws Exception {
        ApiTestSupport.signIn("coach");
        MyEventInvitationsApiParams mine = new MyEventInvitationsApiParams();
        mine.event_id = "601";
        mManager.get(mine);
        EventInvitationCollection invitations = next(EventInvitationCollection.class);
        assertEquals(1, invitations.result.size());
        assertEquals(101, invitations.result.get(0).persona.id);

        assertNull(LoginManager.getInstance().getUserProfiles(300));
        assertEquals(101, next(UserProfileCollection.class).result.get(0).id);
        assertEquals(101, LoginManager.getInstance().getUserProfiles(300).result.get(0).id);
    }

    @Test
    public void messagesPageBySendAndMoveBetweenFolders() throws Exception {
        ApiTestSupport.signIn("coach");
        TeamMessagesApiParams sent = new TeamMessagesApiParams();
        sent.team_id = "1";
        sent.mail_folder_name = "Sent";
        sent.per_page = 1;
        sent.useCollectionModel();
        sent.setTag(sent);
        mManager.get(sent);
        TeamMessagesCollection page = next(TeamMessagesCollection.class);
        assertSame(sent, page.getTag());
        assertFalse(page.hasMoreData());

        TeamMessagesApiParams send = new TeamMessagesApiParams();
        send.team_id = "1";
        send.season_id = "11";
        send.setPayload(new JSONObject("{\"message\":{\"mode\":\"plaintext\",\"subject\":\"Snacks\",\"body\":\"Bring oranges\"},\"recipients\":\"all\"}"));
        mManager.post(send);
        next(TeamMessagesResponse.class);

        mManager.get(sent);
        page = next(TeamMessagesCollection.class);
        TeamMessage newest = page.result.get(0);
        assertEquals("Snacks", newest.subject);
        assertTrue(newest.isSentMessage());
        assertTrue(page.hasMoreData());
        sent.nextPage();
        mManager.get(sent);
        page = next(TeamMessagesCollection.class);
        assertEquals("Practice moved to Field 2", page.result.get(0).subject);
        assertFalse(page.hasMoreData());

        TeamMessagesApiParams trash = new TeamMessagesApiParams();
        trash.$id = String.valueOf(newest.id);
        trash.setPayload(new JSONObject("{\"mail_folder_name\":\"Trash\"}"));
        mManager.put(trash);
        next(TeamMessagesResponse.class);
        sent.mail_folder_name = "Trash";
        sent.resetPage();
        mManager.get(sent);
        assertTrue(next(TeamMessagesCollection.class).result.get(0).isTrashedMessage());
    }
}
