/*
 * Reads the fields of one received push message from its Bundle and derives from them the id, tag
 * and group name used to post and replace its notification. Alert and body default to an empty
 * string, each id field is an integer or -1, and the content id is the last id field that parsed.
 */
package com.brareno.android.app.gcm;

import android.os.Bundle;

public class GcmPayload {
    private String mAlert;
    private String mBody;
    private int mTeamId;
    private int mEventId;
    private int mGameId;
    private int mArticleId;
    private int mPhotoId;
    private int mPostId;
    private int mVideoId;
    private int mContentId;
    /**
     * Name of the Bundle key whose value became mContentId; null when no id parsed.
     */
    private String mContentKey;

    public GcmPayload(Bundle bundle) {
        parseBundle(bundle);
    }

    private void parseBundle(Bundle bundle) {
        if (bundle.containsKey("alert")) {
            mAlert = bundle.getString("alert");
        } else {
            mAlert = "";
        }

        if (bundle.containsKey("body")) {
            mBody = bundle.getString("body");
        } else {
            mBody = "";
        }

        // Order matters: each id that parses overwrites mContentId and mContentKey, so with
        // team_id and post_id both present, post_id wins and becomes the content.
        mTeamId = getIdForKey(bundle, "team_id");
        mEventId = getIdForKey(bundle, "event_id");
        mGameId = getIdForKey(bundle, "game_id");
        mArticleId = getIdForKey(bundle, "article_id");
        mPhotoId = getIdForKey(bundle, "photo_id");
        mPostId = getIdForKey(bundle, "post_id");
        mVideoId = getIdForKey(bundle, "video_id");
    }

    /**
     * Returns -1 when the key is absent or its value isn't an integer; a string value that fails
     * to parse leaves the content id and key unchanged.
     */
    private int getIdForKey(Bundle bundle, String key) {
        int id = -1;
        if (bundle.containsKey(key)) {
            String sid;
            try {
                sid = bundle.getString(key);
                id = Integer.valueOf(sid);
                mContentId = id;
                mContentKey = key;
            } catch (NumberFormatException e) {
                //do nothing
            }
        }

        return id;
    }

    public int getNotificationId() {
        // For team 12 and post 34 this is 408; with only team_id present the team is its own
        // content, 12 × 12 = 144; with no id parsed it is -1 × 0 = 0.
        return mTeamId * mContentId;
    }

    /**
     * The group name and the key of the content id, e.g. "team_id=12 post_id". With the
     * notification id it keeps apart messages whose ids are equal: post 34 and photo 34 of one
     * team, or team 12 with post 34 and team 34 with post 12.
     */
    public String getNotificationTag() {
        return getGroupName() + " " + mContentKey;
    }

    public String getAlert() {
        return mAlert;
    }

    public String getBody() {
        return mBody;
    }

    public int getTeamId() {
        return mTeamId;
    }

    public int getEventId() {
        return mEventId;
    }

    public int getGameId() {
        return mGameId;
    }

    public int getArticleId() {
        return mArticleId;
    }

    public int getPhotoId() {
        return mPhotoId;
    }

    public int getPostId() {
        return mPostId;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public int getContentId() {
        return mContentId;
    }

    public String getGroupName() {
        return "team_id="+mTeamId;
    }
}
