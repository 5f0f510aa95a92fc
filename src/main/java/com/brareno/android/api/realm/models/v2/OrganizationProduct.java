package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

/**
 * A product an organization has; status "active" while it runs.
 */
public class OrganizationProduct extends RealmObject {

    private String status;

    public String getStatus() {
        return status;
    }
}
