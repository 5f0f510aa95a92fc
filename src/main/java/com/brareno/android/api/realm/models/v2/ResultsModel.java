package com.brareno.android.api.realm.models.v2;

import java.util.List;

/**
 * A v2 response {"result": [...], "metadata": {...}}, with the whole response text in json.
 */
public class ResultsModel<M> {

    public List<M> result;
    public MetaData metadata;
    public String json;
}
