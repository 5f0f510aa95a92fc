/*
 * Builds a user agent string from the app's package info and the device's build fields, and
 * supplies an interceptor that sets a stored string as the User-Agent header on each outgoing
 * request. The static getUserAgent is separate from the interceptor; its result can be passed to
 * the constructor, and a null value falls back to the default when a request is intercepted.
 */
package com.brareno.android.api.okhttp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;

/**
 * An OkHttp interceptor that adds a custom user agent to every request
 */
public class UserAgentInterceptor implements Interceptor {

    private static final String DEFAULT_USER_AGENT = "Mobile App/Unknown Version (Android)";
    private String mUserAgent = DEFAULT_USER_AGENT;

    public UserAgentInterceptor(String userAgent) {
        // May store null; intercept swaps in the default before the first request goes out.
        mUserAgent = userAgent;
    }

    public static String getUserAgent(Context context) {
        String userAgent = DEFAULT_USER_AGENT;

        if (context != null) {
            try {
                String packageName = context.getPackageName();
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // Produces a value shaped like "pkg/1.2 (brand; model; Android 9 - 28)".
                if (pInfo != null)
                    userAgent = String.format(Locale.getDefault(), "%s/%s (%s; %s; Android %s - %d)", pInfo.packageName, pInfo.versionName, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
            } catch (PackageManager.NameNotFoundException e) {}
        }

        // Stays the default when context is null, the package lookup fails or the info is null.
        return userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Always add the default user agent in case this one is ever null
        if (mUserAgent == null)
            mUserAgent = DEFAULT_USER_AGENT;

        // header() replaces any User-Agent already on the request instead of adding a second one.
        Request requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", mUserAgent)
                .build();
        return chain.proceed(requestWithUserAgent);
    }
}
