package com.brareno.android.app.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.testsupport.ApiTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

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

    public static JsonObject standInData() throws Exception {
        Field standIn = ApiTestSupport.class.getDeclaredField("sStandIn");
        standIn.setAccessible(true);
        return (JsonObject) ApiTestSupport.get(ApiTestSupport.get(standIn.get(null), "mStore"), "data");
    }
}
