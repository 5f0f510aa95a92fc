/*
 * Requests /tools with object_id and object_type as query parameters; object_type starts as
 * team_instance, and both header versions are v1.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.TeamTool;
import com.brareno.android.api.rx.config.EndPointConfig;

public class TeamToolsEndPoint extends EndPointConfig<TeamTool> {
  private static final transient String PATH = "/tools";

  public String object_id;
  public String object_type;

  public TeamToolsEndPoint() {
    super(TeamTool.class);
    object_type = "team_instance";
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
