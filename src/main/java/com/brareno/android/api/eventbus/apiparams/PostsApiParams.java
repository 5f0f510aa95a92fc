package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v1.Post;

/**
 * POST /posts (API v1): a post on a team's page.
 */
public class PostsApiParams extends ApiParams {

    public PostsApiParams() {
        super(Post.class, null);
    }

    @Override
    public String getPath() {
        return "/posts";
    }
}
