package com.brareno.turtleland.android.plugin.v2api;

import android.os.Handler;
import android.os.Looper;

import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.ErrorMessage;
import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * One event-bus API call for the web app, run on Cordova's thread pool. The call is made on the
 * main thread with this object listening on ApiBusProvider; once the subclass's mModel arrives or
 * an error does, returnCallbackData answers the web app.
 */
public abstract class BaseV2ApiCall implements Runnable {

    private static final long WAIT_MILLIS = 50;

    protected static Gson sGson = Api.getGson();

    protected JSONArray mArgs;
    protected CallbackContext mCallbackContext;
    protected volatile boolean mApiError;
    protected volatile Object mModel;
    private ResponseError mResponseError;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseV2ApiCall(JSONArray args, CallbackContext callbackContext) {
        mArgs = args;
        mCallbackContext = callbackContext;
    }

    abstract void makeApiCall();

    abstract void returnCallbackData();

    @Override
    public void run() {
        // The bus is used from the main thread only
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiBusProvider.getInstance().register(BaseV2ApiCall.this);
                makeApiCall();
            }
        });
        while (mModel == null && !mApiError) {
            try {
                Thread.sleep(WAIT_MILLIS);
            } catch (InterruptedException e) {
                //Eat it
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiBusProvider.getInstance().unregister(BaseV2ApiCall.this);
            }
        });
        returnCallbackData();
    }

    public void receiveApiError(ResponseError responseError) {
        mResponseError = responseError;
        mApiError = true;
    }

    /**
     * The API's error JSON ({"error", "message"}), or {} when the call failed before reaching it.
     */
    String getErrorJson() {
        return sGson.toJson(mResponseError == null ? new ErrorMessage() : mResponseError.getErrorMessage());
    }
}
