package com.brareno.turtleland.android.plugin;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tells the hosting activity, on the UI thread, that the web app moved to another page. The
 * action "pageChanged" takes the page's subtitle as its first argument.
 */
public class PageChangeNotifier extends CordovaPlugin {
    private static final String ACTION_PAGE_CHANGED = "pageChanged";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!ACTION_PAGE_CHANGED.equals(action)) {
            return false;
        }

        final String subTitle = args.getString(0);
        final Activity activity = cordova.getActivity();
        if (activity instanceof OnPageChangedListener) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnPageChangedListener) activity).onPageChanged(subTitle);
                }
            });
        }
        callbackContext.success();
        return true;
    }

    public interface OnPageChangedListener {
        void onPageChanged(String subTitle);
    }
}
