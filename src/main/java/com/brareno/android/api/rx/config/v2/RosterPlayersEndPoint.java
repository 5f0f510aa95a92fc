/*
 * Endpoint config that lists roster players at a fixed path, parsed as RosterPlayer; team_id and
 * season_id are public String fields.
 */
package com.brareno.android.api.rx.config.v2;

import com.brareno.android.api.realm.models.v2.RosterPlayer;
import com.brareno.android.api.rx.config.EndPointConfig;

public class RosterPlayersEndPoint extends EndPointConfig<RosterPlayer> {
  private static final String PATH = "/roster_players";

  public String team_id;
  public String season_id;

  public RosterPlayersEndPoint() {
    super(RosterPlayer.class);
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
