package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

import java.util.ArrayList;

/**
 * A v2 list response {"result": [...]}, carrying the tag of the params that asked for it.
 */
public class ResultCollection<M> extends Model {
    public ArrayList<M> result;
    private transient Object mTag;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
