/*
 * Signs in through LoginManager and checks what follows: an AuthenticationStateChanged event with
 * authenticated true, Api reporting itself authenticated, and, once the profile store is asked
 * for, the default user's full name and a user id of 1. setUp hands ApiTestSupport the static
 * sInstance fields of RxApi and LoginManager, then registers the listener.
 */
package com.brareno.android.api.loginmanager;

import com.brareno.android.api.Api;
import com.brareno.android.api.bus.AuthenticationStateChanged;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.testsupport.ApiTestSupport;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * Holds the last AuthenticationStateChanged delivered; the test polls it through mEvent::get,
     * so it stays null until the event arrives.
     */
    private final AtomicReference<Object> mEvent = new AtomicReference<>();
    private final Object mListener = new Object() {
        @Subscribe
        public void authenticationChanged(AuthenticationStateChanged event) {
            mEvent.set(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.setUp(RxApi.class, "sInstance", LoginManager.class, "sInstance");
        ApiBusProvider.getInstance().register(mListener);
    }

    @After
    public void tearDown() {
        ApiBusProvider.getInstance().unregister(mListener);
    }

    @Test
    public void signInSetsTheAuthenticatedStateAndStoresTheProfile() throws Exception {
        LoginManager.getInstance().performLogin("coach", "coachpass1");

        AuthenticationStateChanged event = (AuthenticationStateChanged) ApiTestSupport.await(mEvent::get);
        assertTrue(event.getAuthenticated());
        assertTrue(Api.getInstance().isAuthenticated());

        // The returned value is ignored; the following waits poll until the stored profile's name
        // and the user id show up.
        LoginManager.getInstance().getUserProfilesStoreRx();
        assertEquals("Casey Morgan", ApiTestSupport.await(UserProfileHelper::getDefaultUserFullName));
        ApiTestSupport.await(() -> Api.getInstance().getUserId() == 1);
    }
}
