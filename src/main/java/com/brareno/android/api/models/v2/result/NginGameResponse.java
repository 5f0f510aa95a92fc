package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * The answer to a v1 game update (quick score).
 */
public class NginGameResponse extends Model {
}
