package com.brareno.android.api.okhttp;

import com.brareno.android.utils.logging.LogLevel;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

import okio.Buffer;
import okio.BufferedSource;

/**
 * An OkHttp interceptor that logs error status codes (400 and above, except 401) remotely
 */

public class RemoteLoggingInterceptor implements Interceptor {

    private static final String LOG_TAG = "RemoteLoggingInterceptor";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String RESPONSE_BODY_ERROR = "Couldn't decode the response body; charset is likely malformed.";
    private static final String RESPONSE_NO_BODY = "NO BODY";

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most 64 bytes; copyTo leaves the source buffer untouched, so the body can
            // still be read afterwards.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Only the first 16 code points are checked, so a body that turns binary later still
            // passes. An empty buffer is treated as plaintext.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request runs first; logging never changes what the caller receives.
        Response response = chain.proceed(request);

        int statusCode = response.code();

        // Only log error responses; 401s are not treated as API errors
        if (statusCode >= 400 && statusCode != 401) {
            logResponse(request, response);
        }

        return response;
    }

    /**
     * Logs details about a given response (including the request and body), remotely
     *
     * @param request The request that resulted in the response to be logged
     * @param response The response associated with the given request
     */
    private void logResponse(Request request, Response response) {
        String responseBody = getResponseBodyNondestructive(response);
        // Clean up the headers, leaving out the ones that aren't useful in the log
        String headers = request.headers().toString().replaceAll("(?m)^Cache-Control.*(?:\r?\n)?", "");
        headers = headers.replaceAll("(?m)^Accept-Encoding.*(?:\r?\n)?", "");
        headers = headers.replaceAll("(?m)^Host.*(?:\r?\n)?", "");
        headers = headers.replaceAll("(?m)^Connection.*(?:\r?\n)?", "");
        // Keep credentials out of the log
        headers = headers.replaceAll("(?mi)^Authorization.*(?:\r?\n)?", "");

        String msg = String.format(Locale.getDefault(), "API Error (%d) %s\nHeaders:\n%s\nBody:%s\n", response.code(), request.urlString(), headers, responseBody);
        SNLog.logRemote(LogLevel.ERROR, LOG_TAG, msg);

        // The same message also goes to the local debug log.
        SNLog.log(LogLevel.DEBUG, LOG_TAG, msg);
    }

    /**
     * Return the body of a response without consuming it.
     *
     * @param response The response for which the body is being fetched
     * @return The body of the given response, without consuming it
     */
    private String getResponseBodyNondestructive(Response response) {
        String bodyString;
        try {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            // Pulls the whole body into the source's buffer so it can be inspected without
            // consuming it.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    // Should handle this nicer...but for now, fail quietly
                    return RESPONSE_BODY_ERROR;
                }
            }

            if (!isPlaintext(buffer)) {
                // Should handle this nicer...but for now, fail quietly
                return RESPONSE_BODY_ERROR;
            }

            // contentLength is -1 when unknown, so such bodies are still read; only an explicit 0
            // gives NO BODY.
            if (body.contentLength() != 0) {
                // Reads from a clone so the buffered body stays intact for the caller.
                bodyString = buffer.clone().readString(charset);
            } else {
                bodyString = RESPONSE_NO_BODY;
            }
        } catch (IOException e) {
            // Should handle this nicer...but for now, fail quietly
            bodyString = RESPONSE_BODY_ERROR;
        }
        return bodyString;
    }
}
