package com.brareno.android.api.models.v2;

/**
 * Base of the API v2 responses that the event bus delivers; a screen can hand one back to the
 * web app as JSON.
 */
public class Model {
}
