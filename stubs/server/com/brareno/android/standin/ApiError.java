// Part of the stand-in for the app's API server: an error answer, sent as the status with
// {"error": code, "message": text for the user}.
package com.brareno.android.standin;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiError invalid(String field, String message) {
        return new ApiError(422, "invalid_" + field, message);
    }

    JsonObject toJson() {
        return Store.obj("error", code, "message", getMessage());
    }
}
