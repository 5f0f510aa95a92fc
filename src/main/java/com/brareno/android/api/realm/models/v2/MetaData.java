package com.brareno.android.api.realm.models.v2;

/**
 * The "metadata" object beside a v2 "result". No field of it is read.
 */
public class MetaData {
}
