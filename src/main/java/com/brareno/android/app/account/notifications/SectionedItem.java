/*
 * Wraps a Team or a PushSubscription as one row of the notifications list, holding its row type
 * and collapse state. Team rows start collapsed, and any other object type is rejected when
 * constructed.
 */
package com.brareno.android.app.account.notifications;

import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Team;

public class SectionedItem { //a list entry that is either a team header or one of its push subscriptions
    public static final int TYPE_TEAM = 0;
    public static final int TYPE_SUBSCRIPTION = 1;

    Object item;
    int type;
    boolean collapsed;
    /**
     * Only set for team rows, where it starts true like collapsed.
     */
    boolean collasedPreviously;

    SectionedItem(Object item) {
        this.item = item;

        if (item instanceof Team) {
            this.type = TYPE_TEAM;
            this.collapsed = true;
            this.collasedPreviously = true;
        } else if (item instanceof PushSubscription) {
            this.type = TYPE_SUBSCRIPTION;
        } else {
            throw new ClassCastException("Item must either be a Team or a PushSubscription");
        }
    }

    public boolean isHeader() {
        return type == TYPE_TEAM;
    }
}
