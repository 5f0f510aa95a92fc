package com.brareno.android.app;

/**
 * The constants Android's build gives the app; this build is a debug build (as
 * R.string.build_type says).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";

    private BuildConfig() {
    }
}
