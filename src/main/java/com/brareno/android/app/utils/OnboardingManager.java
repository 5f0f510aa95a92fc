package com.brareno.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brareno.android.utils.file.FileUtil;
import com.brareno.android.utils.logging.SNLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that reads per-screen onboarding config from assets and keeps each screen's
 * "dismissed" flag in memory, with SharedPreferences as the stored copy.
 */
public final class OnboardingManager {
    private static OnboardingManager sInstance;

    // This is from the assets file
    private static final String ASSET_ONBOARDING_FILENAME = "onboarding_config.json";

    private static final String DISMISSED_KEY = "dismissed";

    // This is created from the assets file, and stays empty without it
    private JSONObject mOBSettings = new JSONObject();
    /**
     * Filled only when the asset string is non-empty. Maps screen name to dismissed.
     */
    private HashMap<String, Boolean> mDismissMap = new HashMap<String, Boolean>();
    private UserPreferences mUserPreferences;
    // Store the Context because it's a singleton
    private Context mContext;

    private OnboardingManager() {
    }

    private OnboardingManager(Context c) {
        mContext = c;
        mUserPreferences = UserPreferences.getInstance(mContext);
        readConfigFromAssets();
    }

    /**
     * Only the first caller's Context is kept. Later calls return the existing instance and ignore
     * their argument.
     */
    public static OnboardingManager getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new OnboardingManager(c);
        }
        return sInstance;
    }

    public void readConfigFromAssets() {
        // Open the json file and read in as a string
        String str = FileUtil.readAssetsFile(mContext, ASSET_ONBOARDING_FILENAME);

        // If the string is empty, then there was an error
        if (TextUtils.isEmpty(str)) {
            SNLog.e(this, "Reading configuration json file");
        } else {
            // Read in the settings from the string
            readConfigFromJsonString(str);
        }
    }

    /**
     * Settings are stored per screen and version, so adding a higher version key in the asset
     * starts that screen from the asset defaults again. For example, a stored ONBOARDING_home_2 is
     * no longer read once "3" exists.
     */
    private void readConfigFromJsonString(String configStr) {
        try {
            // Rebuilt on every parse. Values come back from prefs, which setDismissed also writes.
            mDismissMap = new HashMap<String, Boolean>();
            // The text file is json, so convert the string into a json object of json objects
            mOBSettings = new JSONObject(configStr);
            // Get the keys to this json ('screen names')
            Iterator<String> keys = mOBSettings.keys();
            // A JSONException on any screen ends the loop, so later screens get no map entry and
            // isDismissed reports false for them.
            while (keys.hasNext()) {
                // Get the screen name
                String key = keys.next();

                // Get the screen json object
                JSONObject childJO = mOBSettings.getJSONObject(key);

                // Find the max version (so if we're currently on version 3, it will grab that)
                String sVersion = findMaxVersion(key);

                // Get the string value from shared preferences
                String pStr = mUserPreferences.getOnboardingSettings(key, sVersion);

                // If it is empty, it's a first time load
                if (TextUtils.isEmpty(pStr)) {
                    // Get the json object of the max version but parse the default string
                    pStr = childJO.getJSONObject(sVersion).toString();
                    // Save the default settings to prefs so the user's settings are loaded next time
                    mUserPreferences.setOnboardingSettings(key, sVersion, pStr);
                }

                // Load up the prefs into a json object
                JSONObject prefsJO = new JSONObject(pStr);
                // Store whether this is to be dismissed or not into the map
                mDismissMap.put(key, prefsJO.getBoolean(DISMISSED_KEY));
            }
            SNLog.v(this, "Onboarding Manager has loaded settings and is ready.");

        } catch (JSONException e1) {
            SNLog.e(this, "Error parsing onboarding configuration from json string", e1);
        }
    }

    /**
     * Every key must be a decimal integer. A non-numeric key throws NumberFormatException, which
     * the JSONException catches do not handle.
     */
    private String findMaxVersion(Iterator<String> keys) {
        // Default should be 1 so at least version "1" is returned
        int version = 1;
        String sVersion = "1";
        // Get the versions
        while (keys.hasNext()) {
            String sKey = keys.next();
            int key = Integer.valueOf(sKey);
            // For keys "1", "3", "2" this returns "3". Keys that are all at or below 1 return "1".
            if (key > version) {
                version = key;
                sVersion = sKey;
            }
        }
        return sVersion;
    }

    private String findMaxVersion(String screenName) {
        String sVersion = "1";
        try {
            // Get the "version" branch of this screenname
            JSONObject childJO = mOBSettings.getJSONObject(screenName);
            // Get all the keys (should just be versions)
            Iterator<String> keys = childJO.keys();

            sVersion = findMaxVersion(keys);
        } catch (JSONException ex) {
            SNLog.e(this, "Error finding screename in json", ex);
        }
        return sVersion;
    }

    /**
     * Screens missing from the map count as not dismissed.
     */
    boolean isDismissed(String screenName) {
        Boolean ret = mDismissMap.get(screenName);
        return (ret == null) ? false : ret;
    }

    /**
     * The map is updated before prefs, so the new value is visible even if the JSON write fails.
     */
    void setDismissed(String screenName, boolean dismissed) {
        // Save into the map
        mDismissMap.put(screenName, dismissed);

        // Save into the json object
        String sVersion = findMaxVersion(screenName);
        // Get this version's json object from shared preferences of the json string
        String str = mUserPreferences.getOnboardingSettings(screenName, sVersion);
        try {
            // Parse that string (load up as json object)
            JSONObject strJO = new JSONObject(str);

            // Save dismissed into this screen and version
            strJO.put(DISMISSED_KEY, dismissed);

            // Save the string back to shared prefs
            mUserPreferences.setOnboardingSettings(screenName, sVersion, strJO.toString());

        } catch (JSONException ex) {
            SNLog.e(this, "Error putting settings from prefs to json", ex);
        }
    }
}
