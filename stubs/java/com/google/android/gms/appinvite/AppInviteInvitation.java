// Stands in for App Invites (play-services-appinvite 8, not served): builds the intent that opens
// the invitation screen, and reads the sent invitation ids from its result.
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteInvitation {
    private static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    private static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    /**
     * The result code is ignored in this stub, so ids come back whenever the result carries them;
     * the library gives ids only for RESULT_OK.
     */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        return result == null ? null : result.getStringArrayExtra(EXTRA_INVITATION_IDS);
    }

    public static final class IntentBuilder {
        private final Intent mIntent = new Intent(ACTION_APP_INVITE).setPackage("com.google.android.gms");

        public IntentBuilder(CharSequence title) {
            mIntent.putExtra("com.google.android.gms.appinvite.TITLE", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            mIntent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            mIntent.putExtra("com.google.android.gms.appinvite.BUTTON_TEXT", callToActionText);
            return this;
        }

        public IntentBuilder setOtherPlatformsTargetApplication(int targetPlatform, String clientId) {
            mIntent.putExtra("com.google.android.gms.appinvite.PLATFORM", targetPlatform);
            mIntent.putExtra("com.google.android.gms.appinvite.CLIENT_ID", clientId);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
