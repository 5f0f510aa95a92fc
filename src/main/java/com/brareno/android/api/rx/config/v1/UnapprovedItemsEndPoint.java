/*
 * Endpoint config for the v1 unapproved items of one team instance, parsed as UnapprovedItem.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.UnapprovedItem;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.Locale;

public class UnapprovedItemsEndPoint extends EndPointConfig<UnapprovedItem> {
  private static final String PATH_FORMAT = "/team_instances/%d/unapproved_items";

  /**
   * Fills the %d in the path; if never set it stays 0, giving
   * "/team_instances/0/unapproved_items".
   */
  public int $teamInstanceId;
  public String skip_items;

  public UnapprovedItemsEndPoint() {
    super(UnapprovedItem.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return String.format(Locale.US, PATH_FORMAT, $teamInstanceId);
  }
}
