/*
 * Lets Volley send its requests through OkHttp by turning each Volley request into an OkHttp call.
 * It runs that call synchronously on the thread Volley supplies, then copies the answer's status,
 * headers and body into an Apache HttpResponse, which is the type Volley expects. The OkHttpClient
 * is passed in from outside, so its configuration applies to every request.
 */
package com.brareno.android.api.okhttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley HttpStack that runs each request through an OkHttpClient, so the client's
 * interceptors see every API call.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        // The request's own headers are copied first, then additionalHeaders; when both have the
        // same name, the additional value wins.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        byte[] body = request.getBody();
        // RequestBody.create needs a byte array, so a request with no body sends an empty one with
        // the request's content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
        // Only POST and PUT send the body; DELETE is sent without one, and every other method code
        // goes out as a GET.
        switch (request.getMethod()) {
            case Request.Method.POST:
                builder.post(requestBody);
                break;
            case Request.Method.PUT:
                builder.put(requestBody);
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            default:
                builder.get();
        }

        Response response = mClient.newCall(builder.build()).execute();
        // The status line always says HTTP 1.1, whatever protocol OkHttp actually used.
        BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        BasicHttpEntity entity = new BasicHttpEntity();
        // The body stream is passed on unread; whoever reads the entity consumes and closes it.
        entity.setContent(response.body().byteStream());
        // OkHttp gives -1 when the length is unknown, and that value is copied as it is.
        entity.setContentLength(response.body().contentLength());
        httpResponse.setEntity(entity);
        // response.header returns the last value for a name, so a header that repeats keeps only
        // one value.
        for (String name : response.headers().names()) {
            httpResponse.addHeader(name, response.header(name));
        }
        return httpResponse;
    }
}
