/*
 * Endpoint config that asks the v1 API for a team count at a fixed path, parsed into TeamsCount.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.TeamsCount;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.ArrayList;

public class TeamsCountEndPoint extends EndPointConfig<TeamsCount> {
  private static final String PATH = "/teams/count";

  /**
   * The two booleans default to false and the three id lists to null until a caller sets them.
   */
  public boolean remove_private;
  public boolean current_subseason_only;
  public ArrayList<Integer> site_id;
  public ArrayList<Integer> league_ids;
  public ArrayList<Integer> team_ids;

  public TeamsCountEndPoint() {
    super(TeamsCount.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
