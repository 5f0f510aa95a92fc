// Stands in for the update checker (com.rampo.updatechecker 2.1, not served), which compares the
// installed version with the app's store listing. No store can be reached here, so it never finds
// an update and shows nothing; it logs the check.
package com.rampo.updatechecker;

import android.app.Activity;
import android.util.Log;

public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private static Activity sActivity;

    public UpdateChecker(Activity activity) {
        sActivity = activity;
    }

    public static void start() {
        Log.i(TAG, "No update found for " + sActivity.getPackageName());
    }
}
