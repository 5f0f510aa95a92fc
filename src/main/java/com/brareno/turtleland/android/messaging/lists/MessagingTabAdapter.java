/*
 * A pager with three fixed pages. FOLDERS and TITLES are parallel arrays indexed by page position,
 * and the count comes from FOLDERS, so both must have the same length and order.
 */
package com.brareno.turtleland.android.messaging.lists;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brareno.turtleland.android.R;

/**
 * One tab per mail folder, each a MessageListFragment of the team's messages in that folder.
 */
public class MessagingTabAdapter extends FragmentPagerAdapter {

    /**
     * Folder names handed to MessageListFragment; their order is the tab order.
     */
    private static final String[] FOLDERS = {"Inbox", "Sent", "Trash"};
    private static final int[] TITLES = {R.string.inbox, R.string.sent, R.string.trash};

    private Context mContext;
    private int mTeamId;

    public MessagingTabAdapter(FragmentManager fm, Context context, int teamId) {
        super(fm);
        mContext = context;
        mTeamId = teamId;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for a page whose fragment it does not hold yet.
        return MessageListFragment.newInstance(FOLDERS[position], mTeamId);
    }

    @Override
    public int getCount() {
        return FOLDERS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }
}
