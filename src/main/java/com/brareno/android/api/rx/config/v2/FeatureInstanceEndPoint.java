/*
 * Endpoint config for feature instances at a fixed path, parsed as FeatureInstance. Unlike the v1
 * configs, it sets no version.
 */
package com.brareno.android.api.rx.config.v2;

import com.brareno.android.api.realm.models.v2.FeatureInstance;
import com.brareno.android.api.rx.config.EndPointConfig;

public class FeatureInstanceEndPoint extends EndPointConfig<FeatureInstance> {
  private static final String PATH = "/feature_instances";

  public String organization_id;

  public FeatureInstanceEndPoint() {
    super(FeatureInstance.class);
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
