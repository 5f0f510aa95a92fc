/*
 * Checks how ApiEndPointManager fetches and caches results: a get returns null at first, its
 * response arrives on the API bus, and later calls read the cached copy until it is replaced or
 * judged stale. The listener registered in setUp adds each Model and ResponseError it receives to
 * mEvents in arrival order. next() removes them oldest first, so each test consumes events in the
 * order its requests were made. Failed requests arrive as ResponseError naming the class the
 * request expected.
 */
package com.brareno.android.api.eventbus.endpointmanager;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.OrphanInviteParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.result.OrphanInviteResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.testsupport.ApiTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ApiEndPointManagerTest {
    private final ApiEndPointManager<Object> mManager = new ApiEndPointManager<>();
    private final List<Object> mEvents = new ArrayList<>();
    /**
     * Otto picks which method to call by the event's parameter type, so models and errors both
     * land in the same list.
     */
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
        ApiTestSupport.setUp();
        ApiBusProvider.getInstance().register(mListener);
    }

    @After
    public void tearDown() {
        // Removing the listener stops it from collecting events posted after this test has ended.
        ApiBusProvider.getInstance().unregister(mListener);
    }

    /** The next event the bus delivered. */
    private <T> T next(Class<T> type) throws Exception {
        // The supplier yields null while nothing has arrived and otherwise removes the oldest
        // event; type.cast throws ClassCastException if that event is of another kind, which fails
        // the test.
        return type.cast(ApiTestSupport.await(() -> mEvents.isEmpty() ? null : mEvents.remove(0)));
    }

    /**
     * Each call builds a new params object; the season is fixed, and a null teamId is allowed so a
     * request can fail on purpose.
     */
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
        // The cache starts empty, so getLocal returns null and get only sends the request.
        assertNull(mManager.getLocal(params));
        assertNull(mManager.get(params));
        RosterPlayerCollection first = next(RosterPlayerCollection.class);
        assertEquals(5, first.result.size());

        // A new but equal params object finds the cached result, so the cache matches by the
        // params' values, not by the object.
        RosterPlayerCollection local = mManager.getLocal(roster("1"));
        assertSame(first, local);
        assertSame(first, mManager.getIfStale(params, 300));
        // get returns the cached value and also sends a new request, whose result (second) then
        // replaces the cached one.
        assertSame(first, mManager.get(params));
        RosterPlayerCollection second = next(RosterPlayerCollection.class);
        assertNotSame(first, second);
        assertSame(second, mManager.getLocal(params));
        // With a staleness of 0 every cached value counts as stale, so null comes back and a
        // request goes out; the last next() consumes its response.
        assertNull(mManager.getIfStale(params, 0));
        next(RosterPlayerCollection.class);
    }

    @Test
    public void anErrorNamesTheClassTheRequestExpected() throws Exception {
        OrphanInviteParams invite = new OrphanInviteParams();
        invite.roster_player_id = "2004";
        invite.email_address = "not an address";
        mManager.post(invite);
        ResponseError error = next(ResponseError.class);
        assertEquals(OrphanInviteResponse.class, error.getExpectedResponseClass());
        assertEquals("Please enter a valid e-mail address.", error.getErrorMessage().getErrorMessage());

        RosterPlayersApiParams missingTeam = roster(null);
        // The failed request leaves nothing in the cache, so getLocal still returns null
        // afterwards.
        assertNull(mManager.getIfStale(missingTeam, 300));
        assertEquals(RosterPlayerCollection.class, next(ResponseError.class).getExpectedResponseClass());
        assertNull(mManager.getLocal(missingTeam));
    }
}
