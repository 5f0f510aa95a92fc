/*
 * Endpoint config for one team, parsed as Team2, with the team id placed in the path.
 */
package com.brareno.android.api.rx.config.v2;

import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.Locale;

public class Team2EndPoint extends EndPointConfig<Team2> {
  private static final String PATH_FORMAT = "/teams/%s";

  /**
   * Fills the %s in the path, so "7" gives "/teams/7"; if left unset, the path becomes
   * "/teams/null".
   */
  public String $team_id;

  public Team2EndPoint() {
    super(Team2.class);
  }

  @Override
  public String getPath() {
    return String.format(Locale.US, PATH_FORMAT, $team_id);
  }
}
