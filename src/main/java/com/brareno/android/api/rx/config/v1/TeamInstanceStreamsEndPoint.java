/*
 * Requests the streams of one team instance; the instance id goes into the path, and buildUrl
 * skips it as a parameter because of its $ prefix.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.TeamInstanceStream;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.Locale;

public class TeamInstanceStreamsEndPoint extends EndPointConfig<TeamInstanceStream> {
  private static final String PATH_FORMAT = "/team_instance_streams/%s.json";

  /**
   * Set this before buildUrl, since getPath formats it into the path.
   */
  public String $team_instance;
  /**
   * Left out of the query until showSharedSchedule sets it to "1".
   */
  public String show_shared_schedule;

  public TeamInstanceStreamsEndPoint() {
    super(TeamInstanceStream.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return String.format(Locale.US, PATH_FORMAT, $team_instance);
  }

  public void showSharedSchedule() {
    show_shared_schedule = "1";
  }
}
