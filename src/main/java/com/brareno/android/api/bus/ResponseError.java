package com.brareno.android.api.bus;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.ErrorMessage;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;

/**
 * A failed API request: the response class that was expected and the error the server sent
 * ({"error", "message"}), or no response at all for a network error.
 */
public class ResponseError {
    private static final int HTTP_UNAUTHORIZED = 401;

    private final Class mExpectedResponseClass;
    private final int mStatusCode;
    private ErrorMessage mErrorMessage;

    public ResponseError(VolleyError error, Class expectedResponseClass) {
        mExpectedResponseClass = expectedResponseClass;
        NetworkResponse response = error == null ? null : error.networkResponse;
        mStatusCode = response == null ? 0 : response.statusCode;
        if (response != null && response.data != null) {
            try {
                mErrorMessage = Api.getGson().fromJson(new String(response.data, Charset.forName("UTF-8")), ErrorMessage.class);
            } catch (JsonSyntaxException e) {
                // not an error JSON; an empty message is used below
            }
        }
        if (mErrorMessage == null) {
            mErrorMessage = new ErrorMessage();
        }
    }

    public Class getExpectedResponseClass() {
        return mExpectedResponseClass;
    }

    public ErrorMessage getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * No response came back (no connection, timeout).
     */
    public boolean isNetworkError() {
        return mStatusCode == 0;
    }

    /**
     * Not signed in, a bad token or bad credentials.
     */
    public boolean isAuthError() {
        return mStatusCode == HTTP_UNAUTHORIZED;
    }
}
