/*
 * Describes the team_finder request and parses its response into Team models.
 * EndPointConfig.buildUrl turns the public non-transient fields into query parameters and appends
 * raw_query_params as written; the constructor sets both header versions to v1.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.ArrayList;

public class FindTeamsEndPoint extends EndPointConfig<Team> {
  private static final transient String PATH_FORMAT_STRING = "team_finder";

  /**
   * buildUrl appends this string unencoded after the built query, joining with & when a query
   * already exists, or with ? when none does.
   */
  public String raw_query_params =
"remove_private=true&current_subseason_only=true" +
"&chaining[methods][]=league_name" +
      "&chaining[methods][]=abbrev" +
      "&chaining[methods][]=site_name" +
      "&chaining[methods][]=sport_name" +
      "&chaining[methods][]=thumbnails" +
      "&chaining[methods][]=subseason_team_instance_mapping" +
      "&chaining[methods][]=current_subseason_ids" +
      "&chaining[only][]=id" +
      "&chaining[only][]=name" +
      "&chaining[only][]=button_title" +
      "&chaining[only][]=primary_color";
  /**
   * Each list adds one league_id[] parameter per element, so [3, 5] gives two of them; a null list
   * adds nothing.
   */
  public ArrayList<Integer> league_id;
  public ArrayList<Integer> site_id;
  public ArrayList<Integer> team_id;
  /**
   * A primitive is never null, so auto_complete=false is sent even when it was never set.
   */
  public boolean auto_complete;
  public String query;

  public FindTeamsEndPoint(String query) {
    super(Team.class);
    this.query = query;
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return PATH_FORMAT_STRING;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public void setAutoComplete(boolean autoComplete) {
    auto_complete = autoComplete;
  }
}
