// Stands in for the Facebook SDK's AccessToken (4.x, not served; a sign-in service): the token of
// the Facebook user signed in on this device, if any.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrentAccessToken;
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }
}
