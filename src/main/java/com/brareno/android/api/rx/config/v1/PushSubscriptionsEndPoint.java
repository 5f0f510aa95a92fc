package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.ArrayList;

/**
 * GET reads the subscription types and settings of the given teams; POST with a payload saves
 * them. The response is read from EmptyResponse's json.
 */
public class PushSubscriptionsEndPoint extends EndPointConfig<EmptyResponse> {
  private static final String PATH = "/push_notifications/subscriptions";

  public String product_id;
  public String user_id;
  public ArrayList<Integer> team_ids;
  public String token;

  public PushSubscriptionsEndPoint() {
    super(EmptyResponse.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
