// Stands in for the Facebook SDK's LoginButton (4.x, not served; a sign-in service): a tap logs in
// with the Facebook user signed in on this device (AccessToken.getCurrentAccessToken()), or is
// cancelled when there is none.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button implements View.OnClickListener {
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (mCallback == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            mCallback.onCancel();
        } else {
            mCallback.onSuccess(new LoginResult(token));
        }
    }
}
