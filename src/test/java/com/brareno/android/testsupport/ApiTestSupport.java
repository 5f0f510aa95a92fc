package com.brareno.android.testsupport;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.standin.ApiStandIn;
import com.brareno.android.utils.rx.GenericSubscriber;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.TestRealm;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests against the API stand-in: one stand-in per JVM, reset for each test, with the app's
 * api_host setting pointing at it and a fresh Api; and what tests do on the screens and read back.
 */
public final class ApiTestSupport {
    private static ApiStandIn sStandIn;

    private ApiTestSupport() {
    }

    /**
     * Resets the stand-in's state, the Realm stand-in, the API's response cache and the named singletons (class,
     * static field) to null, then points a new Api at the stand-in.
     */
    public static Context setUp(Object... singletons) throws Exception {
        if (sStandIn == null) {
            sStandIn = ApiStandIn.start(0);
        }
        sStandIn.reset();
        TestRealm.wipe();
        ((Map<?, ?>) getStatic(ApiEndPointManager.class, "sCache")).clear();
        for (int i = 0; i < singletons.length; i += 2) {
            setStatic((Class<?>) singletons[i], (String) singletons[i + 1], null);
        }
        if (Api.getInstance() != null) {
            ((RequestQueue) get(Api.getInstance(), "mRequestQueue")).stop();
        }
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Api.API_HOST_KEY, "localhost:" + sStandIn.getPort()).commit();
        Api.init(context, "http", "localhost:8089");
        return context;
    }

    /**
     * Idles the main looper (where Volley and Rx deliver) until condition gives a non-null,
     * non-false value, and returns it. A condition that fails an assertion is not met yet; the
     * last such failure is the one reported at the timeout.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        AssertionError last = new AssertionError("timed out waiting");
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (AssertionError e) {
                last = e;
            }
            Thread.sleep(10);
        }
        throw last;
    }

    /**
     * Signs in as a seed user (password: user + "pass1") and waits for the token.
     */
    public static void signIn(String user) throws Exception {
        LoginManager.getInstance().performLogin(user, user + "pass1");
        await(() -> Api.getInstance().isAuthenticated());
    }

    /**
     * Follows the team as the app does when signed out, and waits until it is stored.
     */
    public static void favorite(int teamId) throws Exception {
        FavoritesManager.getInstance().favorite(teamId, null);
        await(() -> FavoritesManager.getInstance().isFavorite(teamId));
    }

    /**
     * Loads the favorites again, as the list does when it opens, and waits until they are in.
     */
    public static void loadFavorites() throws Exception {
        final boolean[] done = {false};
        FavoritesManager.getInstance().getAllFavorites(new GenericSubscriber<Void>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /**
     * One of the stand-in's stored lists or maps (seed.json's keys), e.g. push_registrations.
     */
    public static JsonArray standInList(String name) throws Exception {
        JsonArray copy = new JsonArray();
        // taken under the lock the stand-in's requests hold
        synchronized (get(sStandIn, "mStore")) {
            copy.addAll(standInData().getAsJsonArray(name));
        }
        return copy;
    }

    public static JsonObject standInData() throws Exception {
        return (JsonObject) get(get(sStandIn, "mStore"), "data");
    }

    /**
     * A request to the stand-in, with the bearer token when given; the answer's JSON, an error's too.
     */
    public static JsonElement standIn(String method, String path, int apiVersion, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Api.getInstance().getHostUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("API-Version", String.valueOf(apiVersion));
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /**
     * The text of the snackbar the screen shows, or null.
     */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Whether a view in the activity's window, such as a snackbar, shows the text.
     */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The list's row at the position, once it is laid out.
     */
    public static View row(RecyclerView list, int position) throws Exception {
        return await(() -> list.getLayoutManager().findViewByPosition(position));
    }

    /**
     * The text of the parent's view with the id.
     */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Taps the list's row at the position, once it is laid out.
     */
    public static void tap(RecyclerView list, int position) throws Exception {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Makes Play services available, as on a device with Google's apps: their packages, signed with
     * the certificate the Play services library checks for.
     */
    public static void installPlayServices() throws Exception {
        Field certificates = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            app.versionCode = Integer.MAX_VALUE;
            app.signatures = new Signature[] {google};
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = name;
            app.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
    }

    public static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object getStatic(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static Object get(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
