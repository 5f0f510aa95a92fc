/*
 * Wraps one EventInvitation as a list row. The constructor snapshots the original note and
 * response so later edits can be compared, and the row also carries edit flags, a roster player
 * and up to three avatar urls.
 */
package com.brareno.turtleland.android.rsvp.detail;

import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;

public class RsvpDetailItem extends BaseSimpleListItem {

    public EventInvitation mModel;
    public boolean mResponseModified;
    public boolean mModified;
    public boolean mNoteAdded;
    public boolean mNoteModified;
    public String mOriginalNote;
    public int mOriginalResponse;
    public RosterPlayer mRosterPlayer;
    public String mUserIcon1;
    public String mUserIcon2;
    public String mUserIcon3;
    public boolean isRsvpReminder;

    public RsvpDetailItem(EventInvitation model) {
        this.mModel = model;
        if(mModel.event_rsvp != null){
            this.mOriginalNote = model.event_rsvp.note;
            this.mOriginalResponse = model.event_rsvp.getRsvpStatus();
        }
    }

    public void setRosterPlayer(RosterPlayer rp){
        this.mRosterPlayer = rp;
        // Avatar 1 takes the player's medium thumbnail; a null player or null thumbnails leaves
        // the current value.
        if(rp != null && rp.thumbnails != null) {
            mUserIcon1 = rp.thumbnails.medium;
        }
    }
}
