package com.brareno.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.app.utils.ConfigurationManager;
import com.brareno.android.app.utils.GoogleAnalyticsManager;
import com.brareno.android.app.utils.OnboardingManager;
import com.brareno.android.app.utils.UserPreferences;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.squareup.otto.Bus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application of every test (robolectric.properties): each start begins clean. The
 * singletons and bus subscribers an earlier start left behind are dropped, the Realm stand-in is
 * emptied, and the API host setting points at the API stand-in (ApiTestSupport) before the app's
 * own onCreate.
 * Stored settings stay, so a test restarts the app with restart() after changing them.
 */
public class TestBrareNoApplication extends BrareNoApplication {
    /**
     * A white-label app's config, as UserPreferences stores it: the seed's organization 41.
     */
    public static final String WHITE_LABEL_APP_CONFIG = "{\"app_name\":\"Lakeside Hoops\",\"internal_app_name\":\"lakeside\","
            + "\"organization_id\":\"41\",\"boss_product_key\":\"lakeside-hoops\",\"google_analytics_property_ids\":\"\"}";

    @Override
    public void onCreate() {
        try {
            emptyBus(BusProvider.getInstance());
            emptyBus(ApiBusProvider.getInstance());
            ((List<?>) ApiTestSupport.getStatic(SNLog.class, "sRemoteLoggers")).clear();
            ApiTestSupport.setUp(ConfigurationManager.class, "sInstance", UserPreferences.class, "sInstance",
                    OnboardingManager.class, "sInstance", FavoritesManager.class, "sInstance", GcmManager.class, "sInstance",
                    GoogleAnalyticsManager.class, "sInstance", LoginManager.class, "sInstance", RxApi.class, "sInstance",
                    FeedbackDisplay.class, "sInstance");
            // The app makes its own Api below.
            ((RequestQueue) ApiTestSupport.get(Api.getInstance(), "mRequestQueue")).stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Drops every subscriber: objects of earlier tests (activities are not destroyed) stay out.
     */
    private static void emptyBus(Bus bus) throws Exception {
        for (String map : new String[] {"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(map);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(bus)).clear();
        }
    }

    /**
     * Starts the app again, as a new process would, with the settings stored so far.
     */
    public static void restart() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Stores a white-label app config and restarts the app with it.
     */
    public static void restartAsWhiteLabel() {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setAppConfig(WHITE_LABEL_APP_CONFIG);
        restart();
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * The class name of the next activity the given one started, or null.
     */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
