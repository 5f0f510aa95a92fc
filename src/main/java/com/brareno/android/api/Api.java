/*
 * Holds one shared Api, made by init, that owns the HTTP stack and the stored sign-in state. The
 * constructor builds an OkHttp client with a user-agent and a logging interceptor, wraps it in an
 * OkHttpStack and gives that to a Volley queue, which addRequestToQueue and cancelRequest then
 * drive. The token, signed-in flag and user id live in a private preferences file. The host can be
 * overridden from the app's default preferences, so clear leaves that override in place. getGson
 * is static and lazily builds one Gson that all callers share.
 */
package com.brareno.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brareno.android.api.okhttp.OkHttpStack;
import com.brareno.android.api.okhttp.RemoteLoggingInterceptor;
import com.brareno.android.api.okhttp.UserAgentInterceptor;
import com.brareno.android.api.realm.models.RealmInt;
import com.brareno.android.api.realm.models.RealmString;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.squareup.okhttp.OkHttpClient;

import io.realm.RealmList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * The API singleton: host settings, the Volley request queue and the signed-in state.
 * init must run before getInstance is used.
 */
public class Api {
    /**
     * Key in the app's default SharedPreferences that overrides the host given to init.
     */
    public static final String API_HOST_KEY = "api_host";
    /**
     * Private preferences file for the sign-in keys below; it is separate from the default
     * preferences that getHost reads.
     */
    private static final String PREFS_NAME = "BrareNoApiPreferences";
    private static final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN";
    private static final String AUTHENTICATED_KEY = "AUTHENTICATED";
    private static final String USER_ID_KEY = "USER_ID";

    /**
     * Set only by init, so getInstance returns null until init has run, and a second init replaces
     * the instance.
     */
    private static Api sInstance;
    /**
     * Built on the first getGson call and reused after that.
     */
    private static Gson sGson;

    private final Context mContext;
    private final String mScheme;
    private final String mHost;
    private final SharedPreferences mPrefs;
    private final RequestQueue mRequestQueue;

    private Api(Context context, String scheme, String host) {
        // Keeping the application context rather than the one passed in means an activity given to
        // init is not held for the life of the singleton.
        mContext = context.getApplicationContext();
        mScheme = scheme;
        mHost = host;
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        OkHttpClient client = new OkHttpClient();
        // Interceptors run in the order they are added, so the user-agent header is already on the
        // request when the logging interceptor sees it.
        client.interceptors().add(new UserAgentInterceptor(UserAgentInterceptor.getUserAgent(mContext)));
        client.interceptors().add(new RemoteLoggingInterceptor());
        // Volley sends its requests through OkHttp via this stack instead of its own default HTTP
        // stack.
        mRequestQueue = Volley.newRequestQueue(mContext, new OkHttpStack(client));
    }

    public static Api init(Context context, String scheme, String host) {
        sInstance = new Api(context, scheme, host);
        return sInstance;
    }

    public static Api getInstance() {
        return sInstance;
    }

    /**
     * Dates travel as ISO 8601 with an offset; RealmList<RealmInt> and RealmList<RealmString>
     * as plain arrays (RealmString is only read).
     */
    public static Gson getGson() {
        // Each TypeAdapter below is wrapped in nullSafe, so a JSON null reads as null and a null
        // value writes null without reaching read or write.
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                        @Override
                        public void write(JsonWriter out, Date value) throws IOException {
                            // new DateTime(value) uses the default time zone, so the printed
                            // offset is the device's.
                            out.value(ISODateTimeFormat.dateTime().print(new DateTime(value)));
                        }

                        @Override
                        public Date read(JsonReader in) throws IOException {
                            // A Date is an instant, so the parsed offset only shifts the value and
                            // is not kept.
                            return ISODateTimeFormat.dateTimeParser().parseDateTime(in.nextString()).toDate();
                        }
                    }.nullSafe())
                    .registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
                        @Override
                        public void write(JsonWriter out, DateTime value) throws IOException {
                            out.value(ISODateTimeFormat.dateTime().print(value));
                        }

                        @Override
                        public DateTime read(JsonReader in) throws IOException {
                            // withOffsetParsed keeps the offset written in the string as the
                            // DateTime's zone instead of converting it to the default zone.
                            return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(in.nextString());
                        }
                    }.nullSafe())
                    .registerTypeAdapter(new TypeToken<RealmList<RealmInt>>() {}.getType(), new TypeAdapter<RealmList<RealmInt>>() {
                        @Override
                        public void write(JsonWriter out, RealmList<RealmInt> list) throws IOException {
                            out.beginArray();
                            for (RealmInt i : list) {
                                out.value(i.getVal());
                            }
                            out.endArray();
                        }

                        @Override
                        public RealmList<RealmInt> read(JsonReader in) throws IOException {
                            RealmList<RealmInt> list = new RealmList<>();
                            in.beginArray();
                            while (in.hasNext()) {
                                // nextInt throws on an element that is not an integer, which fails
                                // the whole read.
                                list.add(new RealmInt(in.nextInt()));
                            }
                            in.endArray();
                            return list;
                        }
                    }.nullSafe())
                    .registerTypeAdapter(new TypeToken<RealmList<RealmString>>() {}.getType(), new JsonDeserializer<RealmList<RealmString>>() {
                        @Override
                        public RealmList<RealmString> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                            RealmList<RealmString> list = new RealmList<>();
                            // getAsJsonArray throws if the value is not an array; each element is
                            // taken in its string form, so the number 5 becomes "5".
                            for (JsonElement element : json.getAsJsonArray()) {
                                list.add(new RealmString(element.getAsString()));
                            }
                            return list;
                        }
                    })
                    .create();
        }
        return sGson;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getHost() {
        // Read on every call, so a changed api_host applies to the next URL built without running
        // init again; otherwise the host given to init is used.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(API_HOST_KEY, mHost);
    }

    public String getHostUrl() {
        return getScheme() + "://" + getHost();
    }

    public void addRequestToQueue(Request<String> request, boolean shouldCache) {
        // Set before add because Volley decides at add time whether the request goes through its
        // cache queue.
        request.setShouldCache(shouldCache);
        mRequestQueue.add(request);
    }

    public void cancelRequest(String tag) {
        // Volley compares tags by identity, so only requests whose tag is this same object are
        // cancelled.
        mRequestQueue.cancelAll(tag);
    }

    public boolean isAuthenticated() {
        // False until setAuthenticated(true) has been stored, and false again after clear.
        return mPrefs.getBoolean(AUTHENTICATED_KEY, false);
    }

    public void setAuthenticated(boolean authenticated) {
        // apply updates the in-memory value at once and writes to disk in the background, so the
        // next read already sees it.
        mPrefs.edit().putBoolean(AUTHENTICATED_KEY, authenticated).apply();
    }

    public String getAccessToken() {
        // Null when no token has been stored or after clear.
        return mPrefs.getString(ACCESS_TOKEN_KEY, null);
    }

    public void setAccessToken(String accessToken) {
        mPrefs.edit().putString(ACCESS_TOKEN_KEY, accessToken).apply();
    }

    /**
     * -1 until the signed-in user has been fetched.
     */
    public int getUserId() {
        return mPrefs.getInt(USER_ID_KEY, -1);
    }

    public void setUserId(int userId) {
        mPrefs.edit().putInt(USER_ID_KEY, userId).apply();
    }

    /**
     * Forgets the token, the user and the signed-in state.
     */
    public void clear() {
        // Only the private file is emptied; an api_host override in the default preferences stays.
        mPrefs.edit().clear().apply();
    }
}
