package com.brareno.android.api.rx;

import com.brareno.android.api.bus.ResponseError;

/**
 * What the Rx API hands to onError: either the server's error or a response that could not be
 * parsed (then getResponseError() is null).
 */
public class ApiErrorException extends Exception {
  private ResponseError mResponseError;

  public ApiErrorException(Exception cause) {
    super(cause);
  }

  public ApiErrorException(ResponseError responseError) {
    super(responseError.getErrorMessage().getErrorMessage());
    mResponseError = responseError;
  }

  public ResponseError getResponseError() {
    return mResponseError;
  }
}
