package com.brareno.android.utils.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Swaps the fragment shown in a container of one activity.
 */
public class SNFragmentManager {
    private final FragmentActivity mActivity;

    public SNFragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Shows the fragment in the container in place of the one there, optionally on the back
     * stack (so back brings the previous one again) and with a fade.
     */
    public void swapFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
