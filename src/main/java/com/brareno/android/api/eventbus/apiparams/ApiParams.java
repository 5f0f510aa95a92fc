package com.brareno.android.api.eventbus.apiparams;

import android.net.Uri;

import com.android.volley.Request;
import com.brareno.android.api.Api;
import com.brareno.android.api.BaseApiParams;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Base of the params that ApiEndPointManager sends: the path, the class a response is read
 * into, and the query, built from the public fields the way EndPointConfig builds it. Fields
 * named with a leading `$` fill the path instead; null values are left out; an ArrayList gives
 * name[] once per value; page is left out on the first page and per_page at its default.
 */
public abstract class ApiParams extends BaseApiParams {
    private static final String PATH_FIELD_PREFIX = "$";
    private static final Integer DEFAULT_PER_PAGE = 30;

    private final Class mResponseClass;
    private final Class mCollectionResponseClass;
    private boolean mCollectionModel;

    protected ApiParams(Class responseClass, Class collectionResponseClass) {
        mResponseClass = responseClass;
        mCollectionResponseClass = collectionResponseClass;
    }

    public abstract String getPath();

    /**
     * A GET answers with the collection class from now on.
     */
    public void useCollectionModel() {
        mCollectionModel = true;
    }

    public Class getResponseClass(int method) {
        boolean collection = method == Request.Method.GET && mCollectionModel && mCollectionResponseClass != null;
        return collection ? mCollectionResponseClass : mResponseClass;
    }

    public String buildUrl() {
        Api api = Api.getInstance();
        Uri.Builder builder = new Uri.Builder().scheme(api.getScheme())
                .encodedAuthority(api.getHost()).path(getPath());
        try {
            for (Field field : getClass().getFields()) {
                String name = field.getName();
                Object value = field.get(this);
                if (name.startsWith(PATH_FIELD_PREFIX) || value == null
                        || ("page".equals(name) && isFirstPage()) || ("per_page".equals(name) && DEFAULT_PER_PAGE.equals(value))) {
                    continue;
                }
                if (value instanceof ArrayList) {
                    for (Object item : (ArrayList) value) {
                        builder.appendQueryParameter(name + "[]", String.valueOf(item));
                    }
                } else {
                    builder.appendQueryParameter(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // getFields() lists public fields only
            throw new IllegalStateException(e);
        }
        return builder.build().toString();
    }

    /**
     * base, or base/id when id is set.
     */
    protected static String path(String base, String id) {
        return id == null ? base : base + "/" + id;
    }
}
