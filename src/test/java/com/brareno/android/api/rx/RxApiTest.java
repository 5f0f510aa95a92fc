/*
 * Tests RxApi's Single and Observable factories against endpoint configs. Errors reach onError as
 * ApiErrorException, carrying a ResponseError when the error body could be read and null when the
 * body is not the expected model. storeModel and createArraySingle together must replace stale
 * rows in the default Realm, each result-style factory must end an unreadable response with one
 * error signal and nothing else, and both parseJsonToList helpers must read a JSON array into
 * models. The await helper turns a Single into a value the test can check.
 */
package com.brareno.android.api.rx;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.rx.config.v1.MobileProductsEndPoint;
import com.brareno.android.api.rx.config.v1.TeamsEndPoint;
import com.brareno.android.api.rx.observables.ApiResultListObservable;
import com.brareno.android.api.rx.observables.ApiResultListSingle;
import com.brareno.android.testsupport.ApiTestSupport;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxApiTest {

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.setUp(RxApi.class, "sInstance");
    }

    /** Subscribes and waits for the value, or for the error. */
    private static Object await(Single<?> single) throws Exception {
        // Success and error both go into out, so the caller casts to whichever kind it expects; a
        // Single signals only once.
        final AtomicReference<Object> out = new AtomicReference<>();
        single.subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(Object value) {
                out.set(value);
            }

            @Override
            public void onError(Throwable error) {
                out.set(error);
            }
        });
        return ApiTestSupport.await(out::get);
    }

    @Test
    public void errorsReachOnErrorAsApiErrorException() throws Exception {
        MobileProductsEndPoint unknown = new MobileProductsEndPoint();
        unknown.$org_id = "40";
        unknown.product_key = "no-such-key";
        // An unknown product key fails with a readable error body whose expected class is
        // MobileProduct.
        ApiErrorException error = (ApiErrorException) await(RxApi.createSingle(unknown));
        ResponseError responseError = error.getResponseError();
        assertEquals(MobileProduct.class, responseError.getExpectedResponseClass());
        assertNotNull(responseError.getErrorMessage().getErrorMessage());
        // The error is neither an auth nor a network error: it comes from the server's answer.
        assertFalse(responseError.isAuthError());
        assertFalse(responseError.isNetworkError());

        // a body that is not the model (here a list) is wrapped too
        ApiErrorException unreadable = (ApiErrorException) await(RxApi.createSingle(new TeamsEndPoint()));
        // With no ResponseError to read, the exception carries null.
        assertNull(unreadable.getResponseError());
    }

    @Test
    public void storedModelsReplaceTheStaleOnes() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Team old = new Team();
        old.setId(99);
        // Last updated one hour ago (3600 * 1000 ms), which is older than the staleness of 60 set
        // below.
        old.setRealmUpdatedAt(new Date(System.currentTimeMillis() - 3600 * 1000));
        RxApi.getInstance().storeModel(old);

        TeamsEndPoint teams = new TeamsEndPoint();
        teams.team_ids = new ArrayList<>(Arrays.asList(1, 2));
        // The query covers every stored Team, so row 99 is among the rows the refresh can replace.
        teams.setRealmQuery(realm.where(Team.class));
        teams.setStaleness(60);
        await(RxApi.createArraySingle(teams));

        // Row 99 was matched by the query, was stale and was not in the response, so it is gone.
        assertNull(realm.where(Team.class).equalTo("id", 99).findFirst());
        assertEquals("Comets U12", realm.where(Team.class).equalTo("id", 2).findFirst().getName());
        // Only teams 1 and 2 remain.
        assertEquals(2, realm.where(Team.class).findAll().size());
        // Closes the Realm instance this test opened.
        realm.close();
    }

    @Test
    public void aResponseThatCannotBeReadEndsWithTheErrorAlone() throws Exception {
        // The teams list is a bare array, with no "result" member. Subscribed without the safe
        // wrapper, as operators subscribe, every signal sent is seen.
        for (Observable<?> call : Arrays.<Observable<?>>asList(
                RxApi.createResultObservable(new TeamsEndPoint()),
                RxApi.createResultListObservable(new TeamsEndPoint()),
                RxApi.createResultSingle(new TeamsEndPoint()).toObservable(),
                RxApi.createResultListSingle(new TeamsEndPoint()).toObservable())) {
            // Records every onNext, onError and onCompleted in order, so any value or completion
            // alongside the error would show up.
            final List<Object> signals = new ArrayList<>();
            call.unsafeSubscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    signals.add("completed");
                }

                @Override
                public void onError(Throwable error) {
                    signals.add(error);
                }

                @Override
                public void onNext(Object value) {
                    signals.add(value);
                }
            });
            ApiTestSupport.await(() -> !signals.isEmpty());
            // Exactly one signal is allowed, and it must be the ApiErrorException.
            assertEquals(1, signals.size());
            assertTrue(signals.get(0) instanceof ApiErrorException);
        }
    }

    @Test
    public void parseJsonToListReadsAnArrayOfModels() {
        String json = "[{\"id\":1,\"name\":\"Comets U10\"},{\"id\":2,\"name\":\"Comets U12\"}]";
        // Both helpers get the same JSON and must give the same two teams, in their array order.
        for (List<Team> teams : Arrays.asList(ApiResultListObservable.parseJsonToList(json, Team.class),
                ApiResultListSingle.parseJsonToList(json, Team.class))) {
            assertEquals(2, teams.size());
            assertEquals("Comets U12", teams.get(1).getName());
        }
    }
}
