package com.brareno.turtleland.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.plugin.PageChangeNotifier;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * A plain support activity hosting TurtlelandFragment as the team page does, and the web app's
 * end of Cordova's bridge: cordova.exec and the answers the web app reads.
 */
public class TurtlelandHost extends FragmentActivity implements PageChangeNotifier.OnPageChangedListener {
    private static final int CONTAINER_ID = 42;

    public TurtlelandFragment mFragment;
    public String mSubTitle;
    private CordovaBridge mBridge;
    private int mSecret;
    private int mCallbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        mFragment = TurtlelandLaunchManager.getInstance().createTurtlelandFragment();
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, mFragment).commit();
    }

    /** The team page hands its permission results to the fragment. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPageChanged(String subTitle) {
        mSubTitle = subTitle;
    }

    /** Starts the host; once the start page has loaded, its cordova.js opens the bridge. */
    public static TurtlelandHost start() throws Exception {
        TurtlelandHost host = Robolectric.buildActivity(TurtlelandHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CordovaWebView webView = (CordovaWebView) ApiTestSupport.get(host.mFragment, "mWebView");
        Field bridge = SystemWebViewEngine.class.getDeclaredField("bridge");
        bridge.setAccessible(true);
        host.mBridge = (CordovaBridge) bridge.get(webView.getEngine());
        host.mSecret = Integer.parseInt(host.mBridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "gap_init:0"));
        return host;
    }

    /** The system answers the last permission request with these results. */
    public void answerPermissions(int... grantResults) {
        ShadowActivity.PermissionsRequest request = shadowOf(this).getLastRequestedPermission();
        Intent ask = shadowOf(this).getNextStartedActivityForResult().intent;
        shadowOf(this).receiveResult(ask, RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults));
    }

    /**
     * cordova.exec(service, action, args): the encoded answers sent before it returned (e.g.
     * "12 S01 AppConfig1 s..." for success, "F09" for an error), or null.
     */
    public String exec(String service, String action, String args) throws Exception {
        return mBridge.jsExec(mSecret, service, action, service + ++mCallbackId, args);
    }

    /** The answers the web app polls for, waiting (main looper idled) until there are some. */
    public String poll() throws Exception {
        return ApiTestSupport.await(() -> mBridge.jsRetrieveJsMessages(mSecret, false));
    }
}
