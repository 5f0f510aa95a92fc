package com.brareno.android.app;

import android.app.Application;
import android.content.Context;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.app.utils.ConfigurationManager;
import com.brareno.android.app.utils.GoogleAnalyticsManager;
import com.brareno.android.app.utils.StartupTasks;
import com.brareno.android.utils.logging.SNLog;

/**
 * Sets up the app's services when the process starts: the configuration, the API (its host is a
 * setting, see R.string.api_host), analytics, push and favorites, then the startup tasks.
 */
public class BrareNoApplication extends Application {
    public static Context sContext;
    public static ConfigurationManager sConfigManager;
    public static GcmManager sGcmManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sConfigManager = ConfigurationManager.getInstance(this);
        Api.init(this, getString(R.string.api_scheme), getString(R.string.api_host));
        LoginManager.getInstance().setOAuthClient(sConfigManager.getOauthId(), sConfigManager.getOauthSecret());
        SNLog.addRemoteLogger(GoogleAnalyticsManager.getInstance(this));
        sGcmManager = GcmManager.getInstance(this);
        // Loads the anonymous user's favorites; the favorites screen reaches it by getInstance().
        FavoritesManager.getInstance(this).init();
        new StartupTasks(this);
    }

    /**
     * A user has just signed in: their anonymous favorites move to the account.
     */
    public static void afterSignIn() {
        FavoritesManager.getInstance().mergeLocalFavorites();
    }
}
