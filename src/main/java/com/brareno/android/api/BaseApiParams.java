package com.brareno.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * What every API request carries beside its URL: the JSON payload, the API and sports version
 * headers, whether the response is stored, a tag to cancel it by, and paging.
 */
public class BaseApiParams {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FIRST_PAGE = 1;

    /**
     * Public, so they are sent as query parameters (page is left out on the first page).
     */
    public int page = FIRST_PAGE;
    public Integer per_page = 30;

    protected JSONObject mPayload;
    protected int mHeaderApiVersion = 2;
    protected int mHeaderSportsVersion = 2;
    protected boolean mStoreModel = true;
    private Object mTag;

    public void setApiVersionV1() {
        mHeaderApiVersion = 1;
    }

    public void setSportsVersionV1() {
        mHeaderSportsVersion = 1;
    }

    public void doNotStoreModel() {
        mStoreModel = false;
    }

    public boolean isStoreModel() {
        return mStoreModel;
    }

    public void setPayload(JSONObject payload) {
        mPayload = payload;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * A host other than the Api's; null, as no request here has one.
     */
    public String getHost() {
        return null;
    }

    public boolean isFirstPage() {
        return page == FIRST_PAGE;
    }

    public void nextPage() {
        page++;
    }

    public void resetPage() {
        page = FIRST_PAGE;
    }

    /**
     * A request for url with these params' headers, JSON payload and tag; the body is read as
     * UTF-8.
     */
    public Request<String> buildRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        final byte[] body = mPayload == null ? null : mPayload.toString().getBytes(UTF8);
        Request<String> request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("API-Version", String.valueOf(mHeaderApiVersion));
                headers.put("Sports-Version", String.valueOf(mHeaderSportsVersion));
                Api api = Api.getInstance();
                if (api.isAuthenticated() && api.getAccessToken() != null) {
                    headers.put("Authorization", "Bearer " + api.getAccessToken());
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setTag(mTag);
        return request;
    }
}
