// Stands in for the Facebook SDK's CallbackManager (4.x, not served): the real one routes the
// Facebook screen's activity result to the login callbacks; here the login button answers at once.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
