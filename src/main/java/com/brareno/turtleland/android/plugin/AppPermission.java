package com.brareno.turtleland.android.plugin;

/**
 * The answer to a permission request, posted on BusProvider: PackageManager.PERMISSION_GRANTED
 * when every permission asked for was granted, PERMISSION_DENIED otherwise.
 */
public class AppPermission {
    public int mSetting;

    public AppPermission(int setting) {
        mSetting = setting;
    }
}
