package com.brareno.turtleland.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.brareno.android.app.utils.GoogleAnalyticsManager;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.utils.logging.LogLevel;
import com.brareno.android.utils.logging.SNLog;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web app's end of Cordova's bridge in a TurtlelandFragment whose start page has loaded (opened
 * as a web app's cordova.js opens it): cordova.exec, the answers the web app reads, the last URL
 * loaded; the analytics sent; and the system's answer to a permission request.
 */
public final class WebApp {
    private final CordovaWebView mWebView;
    private final CordovaBridge mBridge;
    private final int mSecret;
    private int mCallbackId;
    private String mAnswered;

    public WebApp(TurtlelandFragment fragment) throws Exception {
        mWebView = (CordovaWebView) ApiTestSupport.get(fragment, "mWebView");
        Field bridge = SystemWebViewEngine.class.getDeclaredField("bridge");
        bridge.setAccessible(true);
        mBridge = (CordovaBridge) bridge.get(mWebView.getEngine());
        mSecret = Integer.parseInt(mBridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "gap_init:0"));
    }

    /**
     * cordova.exec(service, action, args): the encoded answers sent before it returned (e.g.
     * "12 S01 AppConfig1 s..." for success, "F09" for an error), or null.
     */
    public String exec(String service, String action, String args) throws Exception {
        mAnswered = mBridge.jsExec(mSecret, service, action, service + ++mCallbackId, args);
        return mAnswered;
    }

    /**
     * The answers the last exec returned, or else those the web app polls for, waiting (main
     * looper idled) until there are some.
     */
    public String poll() throws Exception {
        String answered = mAnswered;
        mAnswered = null;
        return answered != null ? answered : ApiTestSupport.await(() -> mBridge.jsRetrieveJsMessages(mSecret, false));
    }

    /**
     * Makes the GoogleAnalytics calls (action, args pairs) and returns what GoogleAnalyticsManager
     * logged it sends.
     */
    public List<String> sendAnalytics(String... actionsAndArgs) throws Exception {
        GoogleAnalyticsManager.setUp(RuntimeEnvironment.getApplication());
        SNLog.setLocalLogLevel(LogLevel.VERBOSE);
        try {
            for (int i = 0; i < actionsAndArgs.length; i += 2) {
                exec("GoogleAnalytics", actionsAndArgs[i], actionsAndArgs[i + 1]);
            }
        } finally {
            SNLog.setLocalLogLevel(LogLevel.ERROR);
        }
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsManager")) {
            sent.add(item.msg);
        }
        return sent;
    }

    /** The system answers the activity's last permission request with these results. */
    public static void answerPermissions(Activity activity, int... grantResults) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults));
    }

    public String lastLoadedUrl() {
        return shadowOf((WebView) mWebView.getView()).getLastLoadedUrl();
    }
}
