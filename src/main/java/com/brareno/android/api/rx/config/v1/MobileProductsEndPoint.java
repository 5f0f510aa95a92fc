/*
 * Endpoint config for the v1 mobile product of one organization, parsed as MobileProduct.
 */
package com.brareno.android.api.rx.config.v1;

import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.rx.config.EndPointConfig;

import java.util.Locale;

public class MobileProductsEndPoint extends EndPointConfig<MobileProduct> {
  private static final String PATH_FORMAT = "/organizations/%s/mobile_product";

  /**
   * Fills the %s in the path; if left null, the path becomes "/organizations/null/mobile_product".
   */
  public String $org_id;
  public String product_key;

  public MobileProductsEndPoint() {
    super(MobileProduct.class);
    setApiVersionV1();
    setSportsVersionV1();
  }

  @Override
  public String getPath() {
    return String.format(Locale.US, PATH_FORMAT, $org_id);
  }
}
