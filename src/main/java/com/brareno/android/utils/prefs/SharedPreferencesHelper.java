/*
 * Wraps one private SharedPreferences file opened in the constructor. Each getter falls back to a
 * fixed default for a missing key. Each setter writes through its own editor with apply(), which
 * commits to disk in the background while a read right after the set already sees the new value.
 */
package com.brareno.android.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Missing values read as "", false and 0.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences mPrefs;

    public SharedPreferencesHelper(String prefsName, Context context) {
        // Two helpers given the same prefsName share one file and so see each other's values.
        mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBool(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Removes every key of this file only, so later reads return the defaults.
     */
    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
