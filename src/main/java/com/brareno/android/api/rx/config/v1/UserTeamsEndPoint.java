/*
 * Requests the list at /user_teams, or the single entry at /user_teams/{id} once setId is called;
 * my_teams=1 is sent unless excludeMyTeams clears it.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.Locale;

public class UserTeamsEndPoint extends EndPointConfig<UserTeam> {
  private static final String PATH = "/user_teams";
  private static final String FORMAT_PATH = PATH + "/%s";

  /**
   * getFields returns only public fields, so this private id never becomes a query parameter.
   */
  private String $id;
  public String product_id;
  public String my_teams;

  public UserTeamsEndPoint() {
    super(UserTeam.class);
    my_teams = "1";
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return $id == null ? PATH : String.format(Locale.US, FORMAT_PATH, $id);
  }

  public void setId(int id) {
    $id = String.valueOf(id);
  }

  public void excludeMyTeams() {
    my_teams = null;
  }
}
