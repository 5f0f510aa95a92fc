/*
 * Endpoint config for organization products at a fixed path, parsed as OrganizationProduct. Unlike
 * the v1 configs, it sets no version.
 */
package com.brareno.android.api.rx.config.v2;

import com.brareno.android.api.realm.models.v2.OrganizationProduct;
import com.brareno.android.api.rx.config.EndPointConfig;

public class OrganizationProductsEndPoint extends EndPointConfig<OrganizationProduct> {
  private static final String PATH = "/organization_products";

  public String organization_id;

  public OrganizationProductsEndPoint() {
    super(OrganizationProduct.class);
  }

  @Override
  public String getPath() {
    return PATH;
  }
}
