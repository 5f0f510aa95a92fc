package com.brareno.android.api.models.v2;

/**
 * The body of an API error: {"error": "<code>", "message": "<text for the user>"}.
 */
public class ErrorMessage {
    public String error;
    public String message;

    public String getErrorMessage() {
        return message;
    }
}
