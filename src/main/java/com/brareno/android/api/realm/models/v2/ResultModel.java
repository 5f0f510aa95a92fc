package com.brareno.android.api.realm.models.v2;

/**
 * A v2 response {"result": {...}, "metadata": {...}}.
 */
public class ResultModel<M> {

    public M result;
    public MetaData metadata;
}
