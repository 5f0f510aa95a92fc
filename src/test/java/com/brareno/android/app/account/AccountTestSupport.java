package com.brareno.android.app.account;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.testsupport.ApiTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the account screens' tests: the snackbar a screen shows, a signed-in start, and what the
 * API stand-in has stored.
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /**
     * The text of the snackbar the screen shows, or null.
     */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Signs in as the app does and waits for the stored profile.
     */
    public static void signIn(String username, String password) throws Exception {
        LoginManager.getInstance().performLogin(username, password);
        ApiTestSupport.await(() -> Api.getInstance().isAuthenticated());
        LoginManager.getInstance().getUserProfilesStoreRx();
        ApiTestSupport.await(UserProfileHelper::getDefaultUserFullName);
    }

    /**
     * One of the stand-in's stored lists or maps (seed.json's keys), e.g. push_registrations.
     */
    public static JsonArray standInList(String name) throws Exception {
        return standInData().getAsJsonArray(name);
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

    public static JsonObject standInData() throws Exception {
        Field standIn = ApiTestSupport.class.getDeclaredField("sStandIn");
        standIn.setAccessible(true);
        return (JsonObject) ApiTestSupport.get(ApiTestSupport.get(standIn.get(null), "mStore"), "data");
    }
}
