/*
 * Plain holder for the bundled configuration values; each field is a String, ids included, and
 * nothing here checks them.
 */
package com.brareno.android.api.models.v2;

/**
 * The app's configuration (assets/app_config.json).
 */
public class AppConfiguration {
    public String app_name;
    public String internal_app_name;
    public String organization_id;
    public String boss_product_key;
    public String google_analytics_property_ids;
    public String public_assets_base_url;
}
