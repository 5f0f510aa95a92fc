/*
 * Endpoint config that registers a device for push notifications on the v1 API, with a fixed path
 * and an EmptyResponse as its result.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.rx.config.EndPointConfig;

/**
 * POST with the payload {new_token, old_token, product_id, team_ids, user_id}.
 */
public class PushRegisterEndPoint extends EndPointConfig<EmptyResponse> {
  private static final String PATH = "/push_notifications/register";

  public PushRegisterEndPoint() {
    super(EmptyResponse.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
