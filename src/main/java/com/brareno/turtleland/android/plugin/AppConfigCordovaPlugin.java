/*
 * Cordova plugin answering four JavaScript actions with app startup data, team permissions, the
 * camera permission state and a ready signal, taking its data from the TurtlelandLaunchManager
 * singleton. It registers on the app bus in initialize and unregisters in onDestroy, so an
 * AppPermission event can answer a camera permission request after the system dialog closes. The
 * startup-settings action polls on Cordova's thread pool once a second until the launch JSON holds
 * both required keys, then hides the progress dialog on the UI thread.
 */
package com.brareno.turtleland.android.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.squareup.otto.Subscribe;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigCordovaPlugin extends CordovaPlugin {
    private static final String TAG = AppConfigCordovaPlugin.class.getSimpleName();

    private static final String ACTION_GET_STARTUP_SETTINGS = "getStartupSettings";
    private static final String ACTION_DETERMINE_TEAM_PERMISSIONS = "determineTeamPermissions";
    private static final String ACTION_GET_CAMERA_PERMISSION = "getCameraPermission";
    private static final String ACTION_READY = "ready";

    // For permission change callback
    private CallbackContext mCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        //Register on the bus
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // The web view is going away: leave the bus registered in initialize
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean execute(String action, String rawArgs, final CallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "app config plugin called with action " + action);
        boolean isValidAction = true;
        Activity activity = cordova.getActivity();
            if(ACTION_GET_STARTUP_SETTINGS.equals(action)) {
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Poll the launch manager until the startup data is complete
                    while(true) {
                        // Example: a first poll finds no JSON, a second finds one without
                        // build_settings, a third finds both keys and answers about two seconds
                        // after the call.
                        JSONObject urlArgs = TurtlelandLaunchManager.getInstance().getLaunchJson();
                        if(urlArgs == null) {
                            SNLog.v(TAG, "No startup data yet");
                        } else if (!urlArgs.has("v1team") || !urlArgs.has("build_settings")) {
                            SNLog.d(TAG, "Missing v1team, or build_settings");
                        } else {
                            // The callback gets the launch JSON as a whole; the dialog is hidden
                            // afterwards on the UI thread because the loop runs on a pool thread.
                            callbackContext.success(urlArgs);
                            SNLog.d(TAG, "Received startup args from TL launch manager: " + urlArgs.toString());
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TurtlelandLaunchManager.getInstance().getTurtlelandFragment().hideProgressDialog();
                                }
                            });
                            // Leaving the loop is possible only here, once both keys are present.
                            break;
                        }
                        try {
                            // An interrupt is ignored, so polling continues.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            //Eat it
                        }
                    }
                }
            });
        } else if (ACTION_DETERMINE_TEAM_PERMISSIONS.equals(action)) {
            // Runs on the calling thread; a launch JSON without team_permissions throws
            // JSONException out of execute.
            callbackContext.success(TurtlelandLaunchManager.getInstance().getLaunchJson().getJSONObject("team_permissions"));
        } else if (ACTION_GET_CAMERA_PERMISSION.equals(action)) {

            // Check for camera permission
            if ((ContextCompat.checkSelfPermission(cordova.getActivity().getApplicationContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(cordova.getActivity().getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
                // Missing either permission requests both together.
                SNLog.w(TAG, "We do not have camera or ext storage permission");
                mCallbackContext = callbackContext;
                // No answer is sent here; the stored callback is answered later by
                // receiveAppPermission.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 73);
            } else {
                SNLog.v(TAG, "We have permission to use camera");
                //Permission to use camera is already available, callback now
                callbackContext.success();
            }
        } else if (ACTION_READY.equals(action)) {
            // Marks the web side ready in the launch manager before reporting success.
            TurtlelandLaunchManager.getInstance().setTurtlelandReady();
            callbackContext.success();
        } else {
            isValidAction = false;
        }

        return isValidAction;
    }

    @Subscribe
    public void receiveAppPermission(AppPermission appPermission) {
        SNLog.w(TAG, "Received app permsision from Bus");

        // Only answer if a permission request is pending
        if(mCallbackContext != null) {
            // Only PERMISSION_GRANTED answers with success; any other setting answers with
            // "Permission denied".
            if (appPermission.mSetting == PackageManager.PERMISSION_GRANTED) {
                mCallbackContext.success();
            } else {
                if (mCallbackContext != null) {
                    mCallbackContext.error("Permission denied");
                }
            }
        }
    }

}
