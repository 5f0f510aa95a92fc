package com.brareno.android.api.models.v1;

/**
 * The answer to a v1 post create (POST /posts); the screen only needs to know it arrived.
 */
public class Post {
}
