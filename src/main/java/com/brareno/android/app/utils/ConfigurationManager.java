/*
 * Holds the app's configuration as one shared instance. The first getInstance call builds it, and
 * from then on that same object is returned. Building it reads the JSON config from user
 * preferences, or from the bundled asset when none is stored, and parses it. If no org id is
 * stored yet, the config's one is written back. The getters read the parsed config and return
 * empty values when none loaded. Push, favorites and onboarding flags go through to the preference
 * and onboarding managers.
 */
package com.brareno.android.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.models.v2.AppConfiguration;
import com.brareno.android.app.R;
import com.brareno.android.utils.file.FileUtil;
import com.brareno.android.utils.logging.SNLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Supplies app config info, read from the stored preferences or the bundled assets.
 */
public final class ConfigurationManager {
    private static final String ASSET_CONFIG_FILENAME = "app_config.json";
    private static final String FLAGSHIP_INTERNAL_APP_NAME = "ngin";
    private static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    /**
     * Created once. Later calls reuse it and ignore the context they pass.
     */
    private static ConfigurationManager sInstance;
    private Context mContext;
    private AppConfiguration mAppConfiguration;
    private UserPreferences mUserPreferences;
    private OnboardingManager mOnboardingManager;
    /**
     * Kept only in this object: false until setPreloadTeams is called, and not written to
     * preferences.
     */
    private boolean mPreloadTeams = false;

    private ConfigurationManager(Context context) {
        mContext = context;
        // Must be set before initConfiguration, which reads both the stored config and the stored
        // org id through it.
        mUserPreferences = UserPreferences.getInstance(mContext);

        // to load app configuration
        initConfiguration();

        // To load onboarding dismissed preferences
        mOnboardingManager = OnboardingManager.getInstance(mContext);
    }

    public static ConfigurationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigurationManager(context);
        }
        return sInstance;
    }

    /**
     * A stored config string wins over the asset. A null or empty stored string falls back to the
     * bundled file.
     */
    private void initConfiguration() {
        String jsonString = mUserPreferences.getAppConfig();
        if (TextUtils.isEmpty(jsonString)) {
            readConfigFromAssets();
        } else {
            readConfigFromJsonString(jsonString);
        }
    }

    /**
     * When the asset is empty, an error is logged and nothing is parsed. mAppConfiguration then
     * stays null, so the getters return "" or an empty list.
     */
    private void readConfigFromAssets() {
        String configStr = FileUtil.readAssetsFile(mContext, ASSET_CONFIG_FILENAME);
        if (TextUtils.isEmpty(configStr)) {
            SNLog.e(this, "Reading configuration json file");
        } else {
            readConfigFromJsonString(configStr);
        }
    }

    private void readConfigFromJsonString(String config) {
        Gson gson = new Gson();
        try {
            // If the JSON is malformed, this throws before the assignment and the org id step is
            // skipped, leaving mAppConfiguration as it was.
            mAppConfiguration = gson.fromJson(config, AppConfiguration.class);

            // If no org id is stored yet, take the organization_id from the configuration
            String orgId = mUserPreferences.getOrgId();
            // Only an empty stored org id is replaced, so an org id already set survives a new
            // config.
            if (TextUtils.isEmpty(orgId)) {
                mUserPreferences.setOrgId(mAppConfiguration.organization_id);
            }

        } catch (JsonSyntaxException e) {
            SNLog.e(this, "parsing app configuration from json string");
        }
    }

    public String getOauthId() {
        return "YOUR_OAUTH_CLIENT_ID";
}

    public String getOauthSecret() {
        return "YOUR_OAUTH_CLIENT_SECRET";
    }

    public String getStagingOauthId() {
        return "YOUR_STAGING_OAUTH_CLIENT_ID";
    }

    public String getStagingOauthSecret() {
        return "YOUR_STAGING_OAUTH_CLIENT_SECRET";
    }

    public String getPublicAssetsBaseUrl() {
        // The null check covers a config that failed to load. This pattern repeats in the getters
        // below.
        return mAppConfiguration == null ? "" : mAppConfiguration.public_assets_base_url;
    }

    public String getOrgId() {
        return mAppConfiguration == null ? "" : mAppConfiguration.organization_id;
    }

    public String getProductKey() {
        return mAppConfiguration == null ? "" : mAppConfiguration.boss_product_key;
    }

    /**
     * Splits the comma-separated ids without trimming. "a,b" gives ["a", "b"], but "a, b" gives
     * ["a", " b"]. The split result is a fixed-size list; the empty result is a new ArrayList.
     */
    public List<String> getGoogleAnalyticsPropertyIds() {
        List<String> listAnalytics = new ArrayList<>();

        if (mAppConfiguration == null)
            return listAnalytics;
        String propId = mAppConfiguration.google_analytics_property_ids;
        if (!TextUtils.isEmpty(propId)) {
            listAnalytics = Arrays.asList(propId.split(","));
        }
        return listAnalytics;
    }

    public String getInternalAppName() {
        return mAppConfiguration == null ? "" : mAppConfiguration.internal_app_name;
    }

    public void hideFavoritesNotSignedIn() {
        mUserPreferences.hideFavoritesNotSignedIn(true);
    }

    public boolean isHideFavoritesNotSignedIn() {
        return mUserPreferences.getHideFavoritesNotSignedIn();
    }

    public void disablePushNotifications() {
        mUserPreferences.setDisablePushNotifications(true);
    }

    public void enablePushNotifications() {
        mUserPreferences.setDisablePushNotifications(false);
    }

    /**
     * The preference stores the disabled state, so the enabled answer is its negation.
     */
    public boolean isPushNotificationsEnabled() {
        return !mUserPreferences.getDisablePushNotifications();
    }

    public String getGoogleProjectId() {
        return GOOGLE_PROJECT_ID;
    }

    /**
     * Gets (generates) the product id.
     *
     * @return a correctly formatted product id in an Optional, or an absent Optional if unable
     *          in which case the caller must handle the absence.
     */
    public Optional<String> getProductId() {
        Optional<String> productId;
        try {
             // With internal app name ngin and server abbreviation abc this gives
             // "android_ngin_abc". With no config loaded the name part is "", giving
             // "android__abc".
             productId = Optional.of(String.format(Locale.US, "android_%s_%s", getInternalAppName(), mContext.getString(R.string.api_server_abbrev)));
        } catch (IllegalFormatException | NullPointerException e) {
            // a malformed api_server_abbrev or a missing value leaves the product id absent
            productId = Optional.absent();
        }

        return productId;
    }

    public boolean isOnboardingDismissed(String screenName) {
        return mOnboardingManager.isDismissed(screenName);
    }

    public void setOnboardingDismissed(String screenName, boolean dismissed) {
        mOnboardingManager.setDismissed(screenName, dismissed);
    }

    /**
     * Is the current configuration for the flagship app.
     * @return true if internal app name matches "ngin", false otherwise
     */
    public boolean isFlagship() {
        // The constant goes on the left so that a null internal_app_name compares false instead of
        // throwing.
        return FLAGSHIP_INTERNAL_APP_NAME.equals(getInternalAppName());
    }

    /**
     * This is also true when no config loaded, since the name is then "".
     */
    public boolean isWhiteLabel() {
        return !isFlagship();
    }

    public String getAppName() {
        return mAppConfiguration == null ? "" : mAppConfiguration.app_name;
    }

    public boolean isPreloadTeams() {
        return mPreloadTeams;
    }

    public void setPreloadTeams(boolean preloadTeams) {
        this.mPreloadTeams = preloadTeams;
    }

    public int getAccentColor() {
        // Read from resources on each call, not from the loaded configuration.
        return ContextCompat.getColor(mContext, R.color.colorAccent);
    }
}
