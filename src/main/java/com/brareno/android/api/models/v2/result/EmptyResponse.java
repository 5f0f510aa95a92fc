package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * A response whose content nobody reads (e.g. {"result": {}}).
 */
public class EmptyResponse extends Model {
}
