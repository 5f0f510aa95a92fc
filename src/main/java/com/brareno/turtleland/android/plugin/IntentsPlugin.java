/*
 * Cordova plugin that lets JavaScript start native activities by class name, optionally for a
 * result, or open the system picker for a video. execute moves each action to the UI thread and
 * returns at once. Launches that expect a result store their callback in mCallbackContext, and
 * onActivityResult answers it by request code with the returned result string or video URI,
 * showing any success or warning message the launched activity put in its result.
 */
package com.brareno.turtleland.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.turtleland.android.R;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentsPlugin extends CordovaPlugin {
    /**
     * Action names and JSON keys expected from JavaScript.
     */
    public static final String LAUNCH_ACTIVITY = "launch_activity";
    public static final String LAUNCH_ACTIVITY_FOR_RESULT = "launch_activity_for_result";
    public static final String LAUNCH_VIDEO_PICKER_ACTIVITY = "video_picker";
    public static final String CLASS_NAME = "class_name";
    public static final String EXTRAS = "extras";

    /**
     * Extra keys the launched activity may set on its result intent.
     */
    public static final String RESULT_KEY = "result";
    public static final String SUCCESS_MSG_KEY = "success_msg";
    public static final String WARNING_MSG_KEY = "warning_msg";
    
    /**
     * Request codes that tell onActivityResult which kind of launch a result belongs to.
     */
    private static final int SELECT_VIDEO = 69;
    private static final int REQUEST_CODE = 100;

    /**
     * Shared by both result-returning paths; a newer launch replaces the stored callback.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) {
        boolean isValidAction = true;
        if (LAUNCH_ACTIVITY.equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchActivity(args, false, callbackContext);
                }
            });
        } else if (LAUNCH_ACTIVITY_FOR_RESULT.equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchActivity(args, true, callbackContext);
                }
            });
        } else if (LAUNCH_VIDEO_PICKER_ACTIVITY.equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchVideoPickerActivity(callbackContext);
                }
            });
        } else {
            isValidAction = false;
        }

        return isValidAction;
    }

    private void launchActivity(JSONArray args, boolean requestResult, CallbackContext callbackContext) {
        try {
            // Expects an object as the first argument, for example
            // {"class_name":"a.b.C","slide_up":true,"extras":{"k":"v"}}; only class_name is
            // required.
            JSONObject intentArgs = args.getJSONObject(0);
            Activity activity = cordova.getActivity();
            // An unknown class name throws ClassNotFoundException, reported through the general
            // catch with its message.
            Intent intent = new Intent(activity, Class.forName(intentArgs.getString(CLASS_NAME)));
            boolean shouldSlideUp = false;

            if (intentArgs.has("slide_up")) {
                shouldSlideUp = intentArgs.getBoolean("slide_up");
                intent.putExtra("slide_up", shouldSlideUp);
            }

            if (intentArgs.has(EXTRAS)) {
                JSONObject extras = intentArgs.getJSONObject(EXTRAS);
                Iterator<String> iter = extras.keys();
                while (iter.hasNext()) {
                   String key = iter.next();
                    // Extras must be strings; any other value type throws ClassCastException and
                    // is reported through the general catch.
                    String value = (String) extras.get(key);
                    intent.putExtra(key, value);
                }
            }

            if (requestResult) {
                cordova.startActivityForResult(this, intent, REQUEST_CODE);
                // Set once Cordova has cancelled any earlier pending result to its own caller
                mCallbackContext = callbackContext;
            } else {
                activity.startActivity(intent);
            }
            // Slide-up launches enter from the bottom; all others slide in from the right.
            if (shouldSlideUp) {
                activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } catch (JSONException e) {
            // JSON problems are reported with the ordinal of PluginResult's JSON_EXCEPTION status
            // as the error value.
            callbackContext.error(PluginResult.Status.JSON_EXCEPTION.ordinal());
        } catch (Exception e) {
            callbackContext.error("exception: " + e.getMessage());
        }
        // Plain launches answer now; result launches wait for onActivityResult.
        if (!requestResult) {
            callbackContext.success();
        }
    }

    private void launchVideoPickerActivity(CallbackContext callbackContext) {
        //Make an intent for video attachments
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        cordova.startActivityForResult(this, intent, SELECT_VIDEO);
        mCallbackContext = callbackContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case SELECT_VIDEO:
                // Success needs RESULT_OK together with an intent that carries a data URI; the URI
                // is returned as a string.
                if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                    Uri uri = intent.getData();
                    mCallbackContext.success(uri.toString());
                } else {
                    //cancelled, or no video came back
                    mCallbackContext.error("");
                }
                break;
            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The result string comes from the RESULT_KEY extra, or is empty when no
                    // intent came back; the callback is answered before any message is shown.
                    mCallbackContext.success(intent == null ? "" : intent.getStringExtra(RESULT_KEY));
                    String message = "";
                    if (intent != null) {
                        message = intent.getStringExtra(SUCCESS_MSG_KEY);
                        if (!TextUtils.isEmpty(message)) {
                            FeedbackDisplay.getInstance(cordova.getActivity()).showConfirm(message, cordova.getActivity());
                        }
                        message = intent.getStringExtra(WARNING_MSG_KEY);
                        if (!TextUtils.isEmpty(message)) {
                            FeedbackDisplay.getInstance(cordova.getActivity()).showInfo(message, cordova.getActivity());
                        }
                    }
                } else {
                    // Any result other than RESULT_OK, including a cancel, answers with an error
                    // carrying the same result string.
                    mCallbackContext.error(intent == null ? "" : intent.getStringExtra(RESULT_KEY));
                }
                break;
        }
    }
}
