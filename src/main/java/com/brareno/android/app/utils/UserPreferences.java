/*
 * Wraps one named SharedPreferences file behind typed getters and setters, each pairing a fixed
 * key with a string, boolean or int value. The first getInstance call builds the shared helper
 * from its Context, and later calls return that instance whatever Context they pass. Onboarding
 * settings are keyed per screen and per version, so each version of a screen has its own stored
 * entry.
 */
package com.brareno.android.app.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.brareno.android.utils.prefs.SharedPreferencesHelper;

/**
 * A singleton user preference interface
 */
public final class UserPreferences {
    private static final String TAG = UserPreferences.class.getSimpleName();
    // For favorite teams
    private static final String USER_TEAMS_KEY = "USER_TEAMS";
    private static final String APP_CONFIG_KEY = "APP_CONFIG";
    private static final String ORG_ID_KEY = "ORGANIZATION_ID";
    private static final String PUSH_NOTIFICATIONS_DISABLE_KEY = "PUSH_NOTIFICATIONS_DISABLE";
    private static final String GCM_TOKEN_KEY = "GCM_TOKEN";
    private static final String USER_TEAMS_ORDER_KEY = "USER_TEAMS_ORDER";
    private static final String SHOW_FAV_NOT_SIGNED_IN_KEY = "SHOW_FAV_NOT_SIGNED_IN";
    private static final String ONBOARDING_SETTINGS_TAG = "ONBOARDING_";
    private static final String LAST_LOADED_TEAM_KEY = "LAST_TEAM_LOADED";

    private static final String USER_PREFS_NAME = "BrareNoUserPreferences";
    private static UserPreferences sInstance = null;
    /**
     * Static, yet assigned in the constructor, so it is set only after getInstance has run. Every
     * instance method depends on that.
     */
    private static SharedPreferencesHelper sHelper;
    private static Gson sGson;

    private UserPreferences(Context c) {
        sHelper = new SharedPreferencesHelper(USER_PREFS_NAME, c);
        sGson = new Gson();
    }

    public static UserPreferences getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new UserPreferences(c);
        }
        return sInstance;
    }

    /**
     * Calls the helper's clear for this preferences file. Nothing in the singleton itself is
     * reset, so the same instance keeps serving reads afterwards.
     */
    public void clear() {
        sHelper.clear();
    }

    public String getAppConfig() {
        return sHelper.getString(APP_CONFIG_KEY);
    }

    public void setAppConfig(String json) {
        sHelper.setString(APP_CONFIG_KEY, json);
    }

    public String getOrgId() {
        return sHelper.getString(ORG_ID_KEY);
    }

    public void setOrgId(String orgId) {
        sHelper.setString(ORG_ID_KEY, orgId);
    }

    public String getFavoriteTeams() {
        return sHelper.getString(USER_TEAMS_KEY);
    }

    public void setFavoriteTeams(String teamIds) {
        sHelper.setString(USER_TEAMS_KEY, teamIds);
    }

    /**
     * The argument is stored as is under SHOW_FAV_NOT_SIGNED_IN. getHideFavoritesNotSignedIn
     * returns that same value.
     */
    void hideFavoritesNotSignedIn(boolean hide) {
        sHelper.setBool(SHOW_FAV_NOT_SIGNED_IN_KEY, hide);
    }

    boolean getHideFavoritesNotSignedIn() {
        return sHelper.getBool(SHOW_FAV_NOT_SIGNED_IN_KEY);
    }

    public String getUserTeamsOrder() {
        return sHelper.getString(USER_TEAMS_ORDER_KEY);
    }

    public void setUserTeamsOrder(String json) {
        sHelper.setString(USER_TEAMS_ORDER_KEY, json);
    }

    public String getGcmToken() {
        return sHelper.getString(GCM_TOKEN_KEY);
    }

    public void setGcmToken(String gcmToken) {
        sHelper.setString(GCM_TOKEN_KEY, gcmToken);
    }

    public boolean getDisablePushNotifications() {
        return sHelper.getBool(PUSH_NOTIFICATIONS_DISABLE_KEY);
    }

    public void setDisablePushNotifications(boolean disable) {
        sHelper.setBool(PUSH_NOTIFICATIONS_DISABLE_KEY, disable);
    }

    /**
     * The value is stored and returned as an opaque string. OnboardingManager parses it as JSON,
     * but this class never does.
     */
    public String getOnboardingSettings(String screenName, String version) {
        return sHelper.getString(createOnboardingTag(screenName, version));
    }

    public void setOnboardingSettings(String screenName, String version, String value) {
        sHelper.setString(createOnboardingTag(screenName, version), value);
    }

    /*
     * Creates the onboarding settings tag for SharedPreferences
     */
    private String createOnboardingTag(String screenName, String version) {
        // Example: screen "home" with version "3" gives "ONBOARDING_home_3". A new version
        // produces a new key, so values saved under earlier versions stay stored under their old
        // keys.
        return ONBOARDING_SETTINGS_TAG + screenName + "_" + version;
    }

    public int getLastTeamLoaded() {
        return sHelper.getInt(LAST_LOADED_TEAM_KEY);
    }

    public void setLastTeamLoaded(int lastTeamLoaded) {
        sHelper.setInt(LAST_LOADED_TEAM_KEY, lastTeamLoaded);
    }
}
