/*
 * Endpoint config for v1 teams: without an id it addresses the team list, with one it addresses a
 * single team, and both are parsed as Team.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.ArrayList;
import java.util.Locale;

public class TeamsEndPoint extends EndPointConfig<Team> {
  private static final String PATH = "/teams";
  private static final String FORMAT_PATH = PATH + "/%d";

  /**
   * Used only in the path: null lists the teams, an id fetches that one team.
   */
  private Integer $id;
  public String raw_query_params;
  public ArrayList<Integer> site_id;
  public ArrayList<Integer> league_ids;
  public ArrayList<Integer> team_ids;

  public TeamsEndPoint() {
    super(Team.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  /**
   * Chains to the no-arg constructor first, so the model class and both versions are set before
   * the id.
   */
  public TeamsEndPoint(int teamId) {
    this();
    $id = teamId;
  }

  @Override
  public String getPath() {
    // For example, new TeamsEndPoint(42) gives "/teams/42", while new TeamsEndPoint() gives
    // "/teams".
    return $id == null ? PATH : String.format(Locale.US, FORMAT_PATH, $id);
  }
}
