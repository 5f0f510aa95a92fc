package com.brareno.turtleland.android;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * A plain support activity hosting TurtlelandFragment as the team page does, with the web app's
 * end of Cordova's bridge (WebApp).
 */
public class TurtlelandHost extends FragmentActivity {
    private static final int CONTAINER_ID = 42;

    private TurtlelandFragment mFragment;
    public WebApp mWebApp;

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

    /** Starts the host and, once the start page has loaded, opens the bridge. */
    public static TurtlelandHost start() throws Exception {
        TurtlelandHost host = Robolectric.buildActivity(TurtlelandHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.mWebApp = new WebApp(host.mFragment);
        return host;
    }
}
