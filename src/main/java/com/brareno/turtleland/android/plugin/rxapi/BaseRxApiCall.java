package com.brareno.turtleland.android.plugin.rxapi;

import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.models.v2.ErrorMessage;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * One Rx API call for the web app, run on Cordova's thread pool: makeApiCall starts it, the
 * subclass sets mFinished or mError when it ends, and callReturnBaseMethod answers the web app.
 */
public abstract class BaseRxApiCall implements Runnable {

    private static final long WAIT_MILLIS = 50;

    protected JSONArray mArgs;
    protected CallbackContext mCallbackContext;
    protected volatile boolean mError;
    protected volatile boolean mFinished;
    protected volatile ResponseError mResponseError;

    public BaseRxApiCall(JSONArray args, CallbackContext callbackContext) {
        mArgs = args;
        mCallbackContext = callbackContext;
    }

    abstract void makeApiCall();

    abstract void callReturnBaseMethod();

    @Override
    public void run() {
        makeApiCall();
        // A call that already answered the web app itself (bad arguments) ends the wait too
        while (!mFinished && !mError && !mCallbackContext.isFinished()) {
            try {
                Thread.sleep(WAIT_MILLIS);
            } catch (InterruptedException e) {
                //Eat it
            }
        }
        callReturnBaseMethod();
    }

    void returnCallbackData(String json) {
        mCallbackContext.success(json);
    }

    /**
     * Hands the web app the API's error JSON ({"error", "message"}), or {} when there was none.
     */
    void returnApiError() {
        ErrorMessage message = mResponseError == null ? new ErrorMessage() : mResponseError.getErrorMessage();
        mCallbackContext.error(Api.getGson().toJson(message));
    }
}
