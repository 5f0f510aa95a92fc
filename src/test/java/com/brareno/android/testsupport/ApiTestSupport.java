package com.brareno.android.testsupport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.brareno.android.api.Api;
import com.brareno.android.standin.ApiStandIn;

import io.realm.TestRealm;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests against the API stand-in: one stand-in per JVM, reset for each test, with the app's
 * api_host setting pointing at it and a fresh Api.
 */
public final class ApiTestSupport {
    private static ApiStandIn sStandIn;

    private ApiTestSupport() {
    }

    /**
     * Resets the stand-in's state, the Realm stand-in and the named singletons (class, static field) to null, then
     * points a new Api at the stand-in.
     */
    public static Context setUp(Object... singletons) throws Exception {
        if (sStandIn == null) {
            sStandIn = ApiStandIn.start(0);
        }
        sStandIn.reset();
        TestRealm.wipe();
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

    public static Object get(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
