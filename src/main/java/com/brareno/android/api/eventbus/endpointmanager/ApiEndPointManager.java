package com.brareno.android.api.eventbus.endpointmanager;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.ApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.result.ResultCollection;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the params' requests through Api's queue. The response, read into the params' response
 * class, is posted on ApiBusProvider to every subscriber; a failure is posted as a ResponseError
 * naming that class. GET results are also kept in memory by URL for getIfStale and getLocal.
 * <p/>
 * P is the type the caller works with (usually the params class); any ApiParams is accepted.
 */
public class ApiEndPointManager<P> {
    private static final Map<String, Cached> sCache = new HashMap<>();

    /**
     * Sends the GET and returns what the last one answered, or null.
     */
    public <R> R get(ApiParams params) {
        R cached = getLocal(params);
        send(Request.Method.GET, params);
        return cached;
    }

    /**
     * The last answer when it is younger than the given seconds; otherwise sends the GET and
     * returns null.
     */
    @SuppressWarnings("unchecked")
    public <R> R getIfStale(ApiParams params, int seconds) {
        Cached cached = sCache.get(params.buildUrl());
        if (cached != null && System.currentTimeMillis() - cached.mTime < seconds * 1000L) {
            return (R) cached.mResult;
        }
        send(Request.Method.GET, params);
        return null;
    }

    /**
     * The last answer to this GET, or null; nothing is sent.
     */
    @SuppressWarnings("unchecked")
    public <R> R getLocal(ApiParams params) {
        Cached cached = sCache.get(params.buildUrl());
        return cached == null ? null : (R) cached.mResult;
    }

    /**
     * Forgets every kept answer, as at sign-out, so the next user is not shown the last one's.
     */
    public static void clearCache() {
        sCache.clear();
    }

    public void post(ApiParams params) {
        send(Request.Method.POST, params);
    }

    public void put(ApiParams params) {
        send(Request.Method.PUT, params);
    }

    public void delete(ApiParams params) {
        send(Request.Method.DELETE, params);
    }

    private void send(final int method, final ApiParams params) {
        final String url = params.buildUrl();
        final Class responseClass = params.getResponseClass(method);
        Request<String> request = params.buildRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                Object result = null;
                try {
                    result = Api.getGson().fromJson(body, responseClass);
                } catch (JsonParseException e) {
                    // reported below as a ResponseError
                }
                if (result == null) {
                    ApiBusProvider.getInstance().post(new ResponseError(new ParseError(), responseClass));
                    return;
                }
                if (result instanceof ResultCollection) {
                    ((ResultCollection) result).setTag(params.getTag());
                }
                if (method == Request.Method.GET) {
                    sCache.put(url, new Cached(result));
                }
                ApiBusProvider.getInstance().post(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ApiBusProvider.getInstance().post(new ResponseError(error, responseClass));
            }
        });
        Api.getInstance().addRequestToQueue(request, false);
    }

    private static class Cached {
        final Object mResult;
        final long mTime = System.currentTimeMillis();

        Cached(Object result) {
            mResult = result;
        }
    }
}
