/*
 * Defines the contract between the team screen and its presenter. The View methods are what the
 * presenter calls to update the screen, and the Presenter methods are what the screen calls on
 * user actions and page changes. Three plain data holders carry tool rows and the contents of the
 * recent game and next event cards.
 */
package com.brareno.android.app.team;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.brareno.android.app.base.BasePresenterContract;
import com.brareno.android.app.base.BaseViewContract;

import java.util.Date;
import java.util.List;

public interface TeamContract
{
    interface Presenter extends BasePresenterContract
    {
        boolean onActionButtonPressed(int itemId);

        void onStarUnStar();
        void pageChanged(String pageName);

        void recentGameCardClicked();

        void nextEventCardClicked();

        SortedListAdapterCallback<TeamToolData> getSortedListCallback(RecyclerView.Adapter adapter);
    }

    interface View extends BaseViewContract
    {
        void setTeamToolList(List<TeamToolData> data);
        void teamToolAdd(TeamToolData tool);
        void teamToolUpdate(TeamToolData tool);
        void showTeamToolProgressIndicator();
        void setTeamName(String teamName);
        void setTeamHeaderColor(int teamHeaderColor);
        void addActionBarMenuItem(int itemId, int iconId, int titleId);
        void clearActionBarMenuItems();
        void callTurtlelandMethod(String method);
        void setUpdatingFavorite(boolean updating, boolean isFavorite);
        void setRecentGameData(GameCardData recentGame);
        void setUpcomingEventData(EventCardData upcomingEvent);
        int getTeamInstanceId();

        void collapseToolbar();
    }

    class TeamToolData
    {
        /**
         * Without a count, mShowItemCount is false and mNumItems keeps its default of 0.
         */
        TeamToolData(int id, String name, Drawable icon)
        {
            mId = id;
            mName = name;
            mIcon = icon;
            mShowItemCount = false;
        }

        /**
         * Passing any count, even 0, sets mShowItemCount, so the row is flagged to show it.
         */
        TeamToolData(int id, String name, Drawable icon, int numItem)
        {
            mId = id;
            mName = name;
            mIcon = icon;
            mNumItems = numItem;
            mShowItemCount = true;
        }

        /**
         * TeamActivity uses this both to choose what a selected tool launches and as the adapter
         * position when a tool is updated.
         */
        int mId;
        boolean mShowItemCount;
        int mNumItems;
        String mName;
        Drawable mIcon;
    }

    class GameCardData
    {
        /**
         * Scores are held as strings alongside the team names; mFinal and mGameStatus describe the
         * game's state.
         */
        public String mAwayName;
        public String mHomeName;
        public String mHomeScore;
        public String mAwayScore;
        public boolean mFinal;
        public Date mDate;
        public String mGameStatus;
        public String mOpponentName;
    }

    class EventCardData
    {
        public String mTitle;
        public Date mDate;
        public String mStartTime;
        public String mLocation;
    }
}
