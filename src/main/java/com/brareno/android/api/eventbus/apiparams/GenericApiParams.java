/*
 * Lets a caller send a request to any path that has no params class of its own. Builder gathers
 * the path, payload, collection class and sports-version flag, and the private constructor copies
 * them into the ApiParams state. A GET answers with the collection class only when
 * setCollection(true) is used and a non-null collection class is given, because getResponseClass
 * requires both.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;

import org.json.JSONObject;

/**
 * Params for a path that has no class of its own: a list read into the given collection class,
 * or a change answered with an EmptyResponse.
 */
public class GenericApiParams extends ApiParams {
    private final String mPath;

    private GenericApiParams(Builder builder) {
        // With no collection class set, every method, GET included, is read as EmptyResponse.
        super(EmptyResponse.class, builder.mCollectionResponseClass);
        mPath = builder.mPath;
        // A null payload leaves the request without a body.
        setPayload(builder.mPayload);
        if (builder.mCollection) {
            useCollectionModel();
        }
        if (builder.mSportV1) {
            setSportsVersionV1();
        }
    }

    @Override
    public String getPath() {
        return mPath;
    }

    public static class Builder {
        /**
         * Has no default; if it is never set, getPath returns null.
         */
        private String mPath;
        private JSONObject mPayload;
        private boolean mCollection;
        private Class mCollectionResponseClass;
        private boolean mSportV1;

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public Builder setPayload(JSONObject payload) {
            mPayload = payload;
            return this;
        }

        public Builder setCollection(boolean collection) {
            mCollection = collection;
            return this;
        }

        public Builder setCollectionResponseClass(Class collectionResponseClass) {
            mCollectionResponseClass = collectionResponseClass;
            return this;
        }

        /**
         * Sports version 1.
         */
        public Builder setSportV1() {
            mSportV1 = true;
            return this;
        }

        /**
         * Same as setSportV1.
         */
        public Builder setApiSportV1() {
            return setSportV1();
        }

        public GenericApiParams build() {
            return new GenericApiParams(this);
        }
    }
}
