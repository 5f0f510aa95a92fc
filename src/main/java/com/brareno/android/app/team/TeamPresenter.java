/*
 * Drives a team screen by querying Realm for the team, its tools, the user's permissions and the
 * team instance stream, then pushing the name, header color, tool rows, game and event cards and
 * action-bar buttons to the TeamContract.View. The constructor runs setup, which loads string
 * arrays and tinted icons before registering change listeners, because every rebuild indexes into
 * those arrays. onStart redraws everything from the current query results, while each listener
 * redraws only the part whose results changed. Permissions gate the messaging, RSVP and moderation
 * tools and the per-page edit button, whose stored callback string is handed to the view when that
 * button is pressed. onDestroy removes every listener, cancels moderation requests and closes the
 * Realm opened in the constructor.
 */
package com.brareno.android.app.team;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.text.TextUtils;

import com.brareno.android.api.realm.models.helpers.TeamInstanceStreamHelper;
import com.brareno.android.api.realm.models.helpers.V1TeamHelper;
import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v1.Location;
import com.brareno.android.api.realm.models.v1.Stream;
import com.brareno.android.api.realm.models.v1.StreamTeam;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamInstanceStream;
import com.brareno.android.api.realm.models.v1.TeamTool;
import com.brareno.android.api.realm.models.v1.UnapprovedItem;
import com.brareno.android.api.rx.ApiSubscriber;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.UnapprovedItemsEndPoint;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.ButtonPress;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.views.ViewUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.SingleSubscriber;
import rx.subscriptions.CompositeSubscription;

public class TeamPresenter implements TeamContract.Presenter
{
    private static final String TAG 					       		= TeamPresenter.class.getSimpleName();
    /**
     * Status key that marks a finished game; constructRecentGameData sets mFinal only when the
     * matched key equals it.
     */
    private static final String GAME_STATUS_FINAL     			= "completed";
    /**
     * Page names that pageChanged matches exactly against the name it receives; any other name
     * leaves the page without an action button.
     */
    private static final String GAME_DETAIL_PAGE       			= "Game";
    private static final String EVENT_DETAIL_PAGE      			= "Event Details";
    private static final String ROSTER_PAGE           			= "Roster";
    private static final String ROSTER_DETAIL_PAGE    			= "Roster Member Profile";
    private static final String SCHEDULE_PAGE         			= "Schedule / Results";
    private static final String PHOTO_DETAIL_PAGE     			= "Photo";
    private static final String VIDEO_DETAIL_PAGE     			= "Video";
    /**
     * Event names posted on the bus as a ButtonPress when the star toggles the team to favorite or
     * unfavorite.
     */
    private static final String GA_FAVORITE           			= "Favorite Team Landing Page";
    private static final String GA_UNFAVORITE         			= "Unfavorite Team Landing Page";
    /**
     * Index into the tool name and icon arrays and also the row id of the moderation tool; as the
     * highest index it sorts after every other tool.
     */
    private static final int MODERATION_Q_INDEX       			= 10;

    /**
     * Menu item id of the per-page add/edit button; onActionButtonPressed compares the pressed id
     * against the stored copy of this value.
     */
    private static final int ADD_EDIT_ITEM_MENU_ID    			= 8962235;

    /**
     * Rebuilt from scratch by setupTeamTools each time the tool query changes or onStart runs.
     */
    private ArrayList<TeamContract.TeamToolData> mTeamToolList;
    private Resources mResources;


    private final Context mContext;
    private TeamContract.View mView;
    private Realm mRealm;
    /**
     * Live query results are kept as fields so their change listeners stay registered and can be
     * removed in onDestroy.
     */
    private RealmResults<Team> mTeamResult;
    private RealmResults<TeamTool> mToolsResult;
    private RealmResults<TeamPermissions> mPermissionResults;
    private RealmResults<TeamInstanceStream> mTeamInstanceStream;
    /**
     * First team row matching mTeamId, or null until one exists; the team listener replaces it on
     * each change.
     */
    private Team mV1Team;
    /**
     * Permissions for this team, or null when none are stored; every privileged branch checks for
     * null first.
     */
    private TeamPermissions mTeamPermissions;
    private String[] mTeamMenuList;
    private String[] mTeamToolKeys;
    private String[] mGameStatus;
    private String[] mGameStatusKeys;
    /**
     * Tinted icons indexed like mTeamToolKeys and mTeamMenuList; setup fills slots 0 to 10, so the
     * key array needs at least eleven entries.
     */
    private Drawable[] mTeamToolsIcons;
    /**
     * Streams behind the recent game card and the upcoming card, kept so the card click handlers
     * can build their intents.
     */
    private Stream mRecentGameStream;
    private Stream mNextEventStream;
    private int mTeamId;

    private RealmChangeListener mV1TeamListener;
    private RealmChangeListener mTeamToolsListener;
    private RealmChangeListener mPermissionsListener;
    private RealmChangeListener mTeamInstanceStreamListener;

    /**
     * Holds every moderation count request so onDestroy can cancel any still pending.
     */
    private final CompositeSubscription mModerationSubscriptions = new CompositeSubscription();

    /**
     * -1 means the current page has no action button; pageChanged resets it before choosing a new
     * one.
     */
    private int mCurrentPageActionButtonItemId  = -1;
    private String mCurrentPageActionButtonCallback;

    public TeamPresenter(@NonNull TeamContract.View view, int id)
    {
        mView   = view;
        mTeamId = id;
        // Realm instance owned by this presenter; onDestroy closes it after removing the listeners
        // on its results.
        mRealm  = Realm.getDefaultInstance();
        mContext = BrareNoApplication.sContext;
        mResources = mContext.getResources();

        // Hide the team tools until we know what they should be.
        mView.showTeamToolProgressIndicator();

        // setup needs mResources and mView, so it runs only after both fields are assigned.
        setup();
    }

    private void setup()
    {
        mTeamMenuList = mResources.getStringArray(R.array.teamTools);
        mTeamToolKeys = mResources.getStringArray(R.array.teamToolsKey);
        mGameStatus   = mResources.getStringArray(R.array.game_status);
        mGameStatusKeys = mResources.getStringArray(R.array.game_status_keys);
        // Sized from the keys so each tool index has a matching icon slot.
        mTeamToolsIcons = new Drawable[mTeamToolKeys.length];

        int color = ResourcesCompat.getColor(mResources, R.color.color_content_light, null);

        // Slot order must match the order of the teamToolsKey and teamTools arrays, since
        // setupTeamTools uses one index into all three.
        mTeamToolsIcons[ 0 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.score, color);
        mTeamToolsIcons[ 1 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.check_square_o, color);
        mTeamToolsIcons[ 2 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.persons_two, color);
        mTeamToolsIcons[ 3 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.mail, color);
        mTeamToolsIcons[ 4 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.standings, color);
        mTeamToolsIcons[ 5 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.stats, color);
        mTeamToolsIcons[ 6 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.news, color);
        mTeamToolsIcons[ 7 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.photo, color);
        mTeamToolsIcons[ 8 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.video_camera, color);
        mTeamToolsIcons[ 9 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.post, color);
        // Slot 10 is the moderation tool at MODERATION_Q_INDEX and reuses the icon of slot 1.
        mTeamToolsIcons[10 ] = ViewUtils.getColoredDrawable(mContext, R.drawable.check_square_o, color);

        // Listeners are registered only after the arrays are loaded because their callbacks index
        // into them.
        setupDbListeners();
        // Shows the star in its current favorite state with no update in progress.
        mView.setUpdatingFavorite(false, FavoritesManager.getInstance(mContext).isFavorite(mTeamId));
    }

    private void setupDbListeners()
    {
        // All rows with this id are queried, but only the first one is ever used.
        mTeamResult = mRealm.where(Team.class).equalTo("id", mTeamId).findAll();
        if (mTeamResult.size() > 0)
        {
            mV1Team = mTeamResult.first();
        }
        if (mV1Team != null)
        {
            mView.setTeamName(mV1Team.getName());
            // Color.parseColor throws IllegalArgumentException for an unrecognized color string,
            // so a bad or missing stored color leaves the header at its default. Only this setup
            // step sets the color; the listener below updates just the name.
            try {
               mView.setTeamHeaderColor(Color.parseColor("#" + mV1Team.getPrimary_color()));
            } catch (IllegalArgumentException e) {}
        }
        mV1TeamListener = new RealmChangeListener()
        {
            @Override
            public void onChange()
            {
                if (mTeamResult.size() > 0)
                {
                    mV1Team = mTeamResult.first();
                    mView.setTeamName(mV1Team.getName());
                }
            }
        };
        // Listeners fire only on later changes to these results, so the initial tools and cards
        // are drawn by onStart.
        mTeamResult.addChangeListener(mV1TeamListener);

        // Tool rows for this team; setupTeamTools rereads this live result on every change.
        mToolsResult = mRealm.where(TeamTool.class).equalTo("team_id", mTeamId).findAll();

        mTeamToolsListener = new RealmChangeListener()
        {
            @Override
            public void onChange()
            {
                setupTeamTools();
            }
        };
        mToolsResult.addChangeListener(mTeamToolsListener);

        mPermissionResults = mRealm.where(TeamPermissions.class).equalTo("team_id", mTeamId).findAll();
        if (mPermissionResults.size() > 0)
        {
            mTeamPermissions = mPermissionResults.first();
        }

        mPermissionsListener = new RealmChangeListener()
        {
            @Override
            public void onChange()
            {
                // An empty result keeps the previous mTeamPermissions and skips the rebuild.
                if (mPermissionResults.size() > 0)
                {
                    mTeamPermissions = mPermissionResults.first();
                    // Privileged tools are added on top of the current list, and for an admin a
                    // fresh moderation count request also starts.
                    setupPrivilegedMenuOptions();
                    loadModerationQueue();
                }
            }
        };
        mPermissionResults.addChangeListener(mPermissionsListener);

        // Queried by the team instance id from the view rather than mTeamId; getOpponent later
        // resolves opponents against that same id.
        mTeamInstanceStream = mRealm.where(TeamInstanceStream.class).equalTo("id", mView.getTeamInstanceId()).findAll();
        mTeamInstanceStreamListener = new RealmChangeListener()
        {
            @Override
            public void onChange()
            {
                SNLog.v(this, "TeamInstanceStrem db update, item count " + mTeamInstanceStream.size());
                updateTeamInstanceStream();
            }
        };
        mTeamInstanceStream.addChangeListener(mTeamInstanceStreamListener);
    }

    /**
     * Builds the list by key index, so entries follow resource array order and each enabled tool
     * type maps to its index. Example: with enabled tools whose types match keys 0 and 5, the list
     * holds ids 0, 5 and 6 and goes to setTeamToolList; with none enabled only id 6 remains and is
     * added singly.
     */
    private void setupTeamTools()
    {
        mTeamToolList = new ArrayList<>();
        for (int i = 0; i < mTeamToolKeys.length; i++)
        {
            // Every key is compared with every tool row, ignoring case; a tool type that matches
            // no key is never shown.
            for (TeamTool tt : mToolsResult)
            {
                if (mTeamToolKeys[i].equalsIgnoreCase(tt.getTool_type()))
                {
                    if (tt.isEnabled())
                    {
                        mTeamToolList.add(new TeamContract.TeamToolData(i, mTeamMenuList[i], mTeamToolsIcons[i]));
                    }
                }
            }
        }
        // The tool at index 6 is always shown
        mTeamToolList.add(new TeamContract.TeamToolData(6, mTeamMenuList[6], mTeamToolsIcons[6]));

        // The list always holds the index 6 entry, so it is never empty; a single entry goes
        // through teamToolAdd instead of setTeamToolList.
        if (mTeamToolList.size() > 1)
        {
            mView.setTeamToolList(mTeamToolList);
        }
        else if (mTeamToolList.size() == 1)
        {
            mView.teamToolAdd(mTeamToolList.get(0));
        }
    }

    /**
     * Adds the index 3 tool when messaging is allowed and the user is an admin or roster member,
     * and the index 1 tool for roster members. It only adds rows to what the view already holds
     * and never removes any.
     */
    private void setupPrivilegedMenuOptions()
    {
        if (mTeamPermissions != null)
        {
            try
            {
                if (mTeamPermissions.isMessaging())
                {
                    int index = 3;
                    TeamContract.TeamToolData mess = new TeamContract.TeamToolData(index, mTeamMenuList[index], mTeamToolsIcons[index]);
                    if (mTeamPermissions.isAdmin())
                    {
                        mView.teamToolAdd(mess);
                    }
                    else if (mTeamPermissions.isRosterMember())
                    {
                        mView.teamToolAdd(mess);
                    }
                }

                if (mTeamPermissions.isRosterMember())
                {
                    int index = 1;
                    TeamContract.TeamToolData rsvp = new TeamContract.TeamToolData(index, mTeamMenuList[index], mTeamToolsIcons[index]);
                    mView.teamToolAdd(rsvp);
                }
            }
            catch (IllegalStateException e) {} // The permissions object may no longer be valid
        }
    }

    /**
     * For admins only, adds the moderation tool at once with a count of 0 and requests the
     * unapproved item count; on success another entry with the same id and the real count is
     * added. Both share MODERATION_Q_INDEX, so the sorted list callback's areItemsTheSame treats
     * them as one row while areContentsTheSame sees the count change.
     */
    private void loadModerationQueue()
    {
        if (mTeamPermissions != null && mTeamPermissions.isAdmin())
        {
            // Request the count of unapproved items for the moderation queue.
            UnapprovedItemsEndPoint params = new UnapprovedItemsEndPoint();
            // The request targets the team's current instance, derived from the stored team row.
            params.$teamInstanceId = V1TeamHelper.getCurrentTeamInstanceId(mV1Team);
            params.skip_items      = "1";

            // Don't cache the result of this query
            params.doNotStoreModel();

            final TeamContract.TeamToolData moderation = new TeamContract.TeamToolData(MODERATION_Q_INDEX,
                                                                                      mTeamMenuList[MODERATION_Q_INDEX],
                                                                                      mTeamToolsIcons[MODERATION_Q_INDEX],
                                                                                      0);

            // Each call adds one more subscription; all of them stay in the composite until
            // onDestroy cancels them.
            mModerationSubscriptions.add(RxApi.createSingle(params).subscribe(new SingleSubscriber<UnapprovedItem>()
            {
                @Override
                public void onSuccess(UnapprovedItem value)
                {
                    TeamContract.TeamToolData mod = new TeamContract.TeamToolData(MODERATION_Q_INDEX,
                                                                                 mTeamMenuList[MODERATION_Q_INDEX],
                                                                                 mTeamToolsIcons[MODERATION_Q_INDEX],
                                                                                 value.getCount());
                    mView.teamToolAdd(mod);
                }

                @Override
                public void onError(Throwable error)
                {
                    // A failed request is only logged, so the entry with count 0 stays in place.
                    SNLog.e(this, "error getting moderation items");
                }
            }));

            mView.teamToolAdd(moderation);
        }
    }

    /**
     * Fills both cards from the first stream row. The upcoming card shows whichever of the next
     * event and next game starts first; a tie goes to the game because isBefore is false for equal
     * times. Example: an event at 18:00 and a game at 19:00 show the event card and store the
     * event as mNextEventStream.
     */
    private void updateTeamInstanceStream()
    {
        // With no row, or a row that has no stream items, both cards are cleared.
        if (mTeamInstanceStream != null && 
            mTeamInstanceStream.size() != 0 && 
            TeamInstanceStreamHelper.hasStreamItems(mTeamInstanceStream.first()))
        {
            mRecentGameStream = TeamInstanceStreamHelper.getLatestGameStream(mTeamInstanceStream.first());
            mView.setRecentGameData(constructRecentGameData(mRecentGameStream));

            Stream nextEventStream = TeamInstanceStreamHelper.getUpcomingEventStream(mTeamInstanceStream.first());
            Stream nextGameStream  = TeamInstanceStreamHelper.getUpcomingGameStream(mTeamInstanceStream.first());

            if (nextEventStream == null && nextGameStream == null)
            {
                mView.setUpcomingEventData(null);
            }
            else if (nextEventStream != null && nextGameStream == null)
            {
                mView.setUpcomingEventData(constructUpcomingEventData(nextEventStream));
                mNextEventStream = nextEventStream;
            }
            else if (nextEventStream == null)
            {
                mView.setUpcomingEventData(constructUpcomingGameData(nextGameStream));
                mNextEventStream = nextGameStream;
            }
            else
            {
                // Start times are wrapped in Joda DateTime only to compare them.
                DateTime eventStart = new DateTime(nextEventStream.getStart_time());
                DateTime gameStart  = new DateTime(nextGameStream.getStart_time());
                if (eventStart.isBefore(gameStart))
                {
                    mNextEventStream = nextEventStream;
                    mView.setUpcomingEventData(constructUpcomingEventData(nextEventStream));
                }
                else
                {
                    mNextEventStream = nextGameStream;
                    mView.setUpcomingEventData(constructUpcomingGameData(nextGameStream));
                }
            }
        }
        else
        {
            mView.setRecentGameData(null);
            mView.setUpcomingEventData(null);
        }
    }

    /**
     * Returns null for a null stream, which the view receives as no recent game. Names and scores
     * stay unset for whichever of the home or away team is missing.
     */
    @Nullable
    private TeamContract.GameCardData constructRecentGameData(Stream stream)
    {
        TeamContract.GameCardData data = null;

        if (stream != null)
        {
            data = new TeamContract.GameCardData();

            // The opponent is resolved against the team instance the stream rows were selected with.
            StreamTeam opponent = TeamInstanceStreamHelper.getOpponent(mView.getTeamInstanceId(), stream);

            if (opponent != null)
            {
                data.mOpponentName = opponent.getName();
            }
            data.mDate = stream.getStart_time();

            if (stream.getHome_team() != null)
            {
                data.mHomeName  = stream.getHome_team().getName();
                data.mHomeScore = stream.getHome_team().getScore();
            }
            if (stream.getAway_team() != null)
            {
                data.mAwayName  = stream.getAway_team().getName();
                data.mAwayScore = stream.getAway_team().getScore();
            }
            String status = stream.getStatus();

            // Declared outside the loop so its final value shows whether a key matched: it stops
            // at the matching index, or ends equal to the key count.
            int i;
            if (status != null)
            {
                for (i = 0; i < mGameStatusKeys.length; i++)
                {
                    String compareTo = mGameStatusKeys[i];
                    if (status.equals(compareTo))
                    {
                        break;
                    }
                }
                // Example: a status equal to key 2 shows mGameStatus[2] as the label; a status
                // absent from the keys leaves the label unset. mGameStatus must be at least as
                // long as mGameStatusKeys.
                if (i < mGameStatusKeys.length)
                {
                    data.mGameStatus = mGameStatus[i];
                    // mFinal is set only when the matched key is the completed status.
                    if (GAME_STATUS_FINAL.equals(mGameStatusKeys[i]))
                    {
                        data.mFinal = true;
                    }
                }
            }
        }

        return data;
    }

    /**
     * Card for a plain event, titled from the stream; the location stays null when the stream has
     * none.
     */
    @NonNull private TeamContract.EventCardData constructUpcomingEventData(@NonNull Stream stream)
    {
        TeamContract.EventCardData data = new TeamContract.EventCardData();
        data.mTitle     = stream.getTitle();
        data.mDate      = stream.getStart_time();
        Location location = stream.getLocation();
        if (location != null)
        {
            data.mLocation = location.getName();
        }
        return data;
    }

    /**
     * Card for a game, titled from the vs string plus the opponent's name; when no opponent is
     * found the title stays unset.
     */
    @NonNull private TeamContract.EventCardData constructUpcomingGameData(@NonNull Stream stream)
    {
        TeamContract.EventCardData data = new TeamContract.EventCardData();

        StreamTeam opponent = TeamInstanceStreamHelper.getOpponent(mView.getTeamInstanceId(), stream);
        if (opponent != null)
        {
            String vs = BrareNoApplication.sContext.getString(R.string.vs);
            data.mTitle = vs + " " + opponent.getName();
        }
        data.mDate      = stream.getStart_time();
        Location location = stream.getLocation();
        if (location != null)
        {
            data.mLocation = location.getName();
        }
        return data;
    }

    /**
     * Orders tools by id, so rows follow resource array order regardless of the order they were
     * added. Ids are small array indices, so the subtraction in compare cannot overflow.
     */
    @Override
    public SortedListAdapterCallback<TeamContract.TeamToolData> getSortedListCallback(RecyclerView.Adapter adapter)
    {
        return new SortedListAdapterCallback<TeamContract.TeamToolData>(adapter)
        {
            @Override
            public int compare(TeamContract.TeamToolData o1, TeamContract.TeamToolData o2)
            {
                return o1.mId - o2.mId;
            }

            @Override
            public boolean areContentsTheSame(TeamContract.TeamToolData oldItem, TeamContract.TeamToolData newItem)
            {
                // A null name on either side counts as changed content; a count change, such as
                // the moderation tool going from 0 to 3, also forces a rebind.
                return oldItem.mName != null && newItem.mName != null && oldItem.mName.equals(newItem.mName) && oldItem.mNumItems == newItem.mNumItems;
            }

            @Override
            public boolean areItemsTheSame(TeamContract.TeamToolData item1, TeamContract.TeamToolData item2)
            {
                // Identity is the tool index alone, so re-adding a tool with a new count refers to
                // the same row.
                return item1.mId == item2.mId;
            }
        };
    }

    /**
     * Clears the action bar then, for admins on one of seven known pages, adds one button with
     * ADD_EDIT_ITEM_MENU_ID and stores the script string that onActionButtonPressed passes to the
     * view. pageName must not be null, since a Java switch on a null String throws
     * NullPointerException.
     */
    @Override
    public void pageChanged(String pageName)
    {
        mView.clearActionBarMenuItems();

        mCurrentPageActionButtonItemId = -1;

        // Setup action menu button each time page changes
        final int ROSTER_CASE              = 0;
        final int ROSTER_DETAIL_CASE       = 1;
        final int SCHEDULE_CASE            = 2;
        final int EVENT_DETAIL_CASE        = 3;
        final int GAME_DETAIL_CASE         = 4;
        final int PHOTO_DETAIL_CASE        = 5;
        final int VIDEO_DETAIL_CASE        = 6;

        // Unknown page names keep -1, which matches no case below, so no button is added.
        int pageCase = -1;
        switch (pageName)
        {
            case ROSTER_PAGE:        pageCase = ROSTER_CASE;        break;
            case ROSTER_DETAIL_PAGE: pageCase = ROSTER_DETAIL_CASE; break;
            case SCHEDULE_PAGE:      pageCase = SCHEDULE_CASE;      break;
            case EVENT_DETAIL_PAGE:  pageCase = EVENT_DETAIL_CASE;  break;
            case GAME_DETAIL_PAGE:   pageCase = GAME_DETAIL_CASE;   break;
            case PHOTO_DETAIL_PAGE:  pageCase = PHOTO_DETAIL_CASE;  break;
            case VIDEO_DETAIL_PAGE:  pageCase = VIDEO_DETAIL_CASE;  break;
        }

        switch (pageCase)
        {
            case ROSTER_CASE:
                // Non-admins, or a screen whose permissions are not loaded yet, get no button;
                // permissions are read at call time, so a later change shows only on the next page
                // change.
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId  = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.RosterController.showListCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.plus, R.string.add_roster_member);
                }
                break;

            case ROSTER_DETAIL_CASE:
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.RosterController.showPageCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.menu_pencil, R.string.edit_roster_member);
                }
                break;

            case SCHEDULE_CASE:
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId  = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.EventController.showCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.plus, R.string.add_event_game);
                }
                break;

            case EVENT_DETAIL_CASE:
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId  = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.EventDetailController.showCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.menu_pencil, R.string.edit_event);
                }
                break;

            case GAME_DETAIL_CASE:
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId  = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.GameController.showCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.menu_pencil, R.string.edit_game);
                }
                break;

            case PHOTO_DETAIL_CASE:
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId  = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.PhotosController.showCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.menu_pencil, R.string.edit);
                }
                break;

            case VIDEO_DETAIL_CASE:
                if (mTeamPermissions != null && mTeamPermissions.isAdmin())
                {
                    mCurrentPageActionButtonItemId  = ADD_EDIT_ITEM_MENU_ID;
                    mCurrentPageActionButtonCallback = "BrareNo.VideosController.showCrudMenu()";
                    mView.addActionBarMenuItem(mCurrentPageActionButtonItemId, R.drawable.menu_pencil, R.string.edit);
                }
                break;
        }
    }

    /**
     * Returns true whenever the id matches the current page's button, even with no stored
     * callback, so the caller treats the press as consumed.
     */
    @Override
    public boolean onActionButtonPressed(int id)
    {
        boolean actionHandled = false;
        if (id == mCurrentPageActionButtonItemId)
        {
            if (!TextUtils.isEmpty(mCurrentPageActionButtonCallback))
            {
                mView.callTurtlelandMethod(mCurrentPageActionButtonCallback);
            }
            actionHandled = true;
        }
        return actionHandled;
    }

    // Activity transition methods
    @Override
    public void onStart()
    {
        // Listeners fire only on later changes, so onStart rebuilds the name, tools, privileged
        // options, moderation count and cards from the current data.
        if (mV1Team != null)
        {
            mView.setTeamName(mV1Team.getName());
        }

        // Order matters here: setupTeamTools hands the view a newly built list, and the privileged
        // and moderation tools are then added to it one by one.
        setupTeamTools();
        setupPrivilegedMenuOptions();
        loadModerationQueue();
        updateTeamInstanceStream();
    }

    /**
     * Nothing is paused on stop; listeners and pending requests stay active until onDestroy.
     */
    @Override
    public void onStop()
    {
    }

    @Override
    public void onDestroy()
    {
        // Remove the realm object change listeners
        mTeamResult.removeChangeListener(mV1TeamListener);
        mToolsResult.removeChangeListener(mTeamToolsListener);
        mPermissionResults.removeChangeListener(mPermissionsListener);
        mTeamInstanceStream.removeChangeListener(mTeamInstanceStreamListener);
        // Cancelling pending moderation requests keeps their callbacks from updating the view
        // after destroy.
        mModerationSubscriptions.unsubscribe();
        // Closed last, since the results whose listeners were just removed belong to this Realm.
        mRealm.close();
    }

    //
    // Favorite star pressed, favorite/unfavorite this team
    //
    @Override
    public void onStarUnStar()
    {
        // Read once before the request; both callbacks set the star from this captured value.
        final boolean favorite = FavoritesManager.getInstance(mContext).isFavorite(mTeamId);
        mView.setUpdatingFavorite(true, favorite);
        ApiSubscriber apiSubscriber = new ApiSubscriber()
        {
            @Override
            public void onCompleted()
            {
                // On success the star shows the opposite of the state captured at press time.
                mView.setUpdatingFavorite(false, !favorite);
            }

            @Override
            public void onError(Throwable e)
            {
                // On failure the star returns to the captured state and an error message is shown.
                mView.setUpdatingFavorite(false, favorite);
                mView.showError(R.string.error_favoriting_delete);
            }
        };

        if (favorite)
        {
            BusProvider.getInstance().post(new ButtonPress(GA_UNFAVORITE));
            FavoritesManager.getInstance(mContext).unfavorite(mTeamId, apiSubscriber);
        }
        else
        {
            BusProvider.getInstance().post(new ButtonPress(GA_FAVORITE));
            FavoritesManager.getInstance(mContext).favorite(mTeamId, apiSubscriber);
        }
    }

    /**
     * Builds an intent with string extras from the stored upcoming stream and opens it through
     * TeamLaunchManager; mView must be a TeamActivity because it is cast for the launch. Nothing
     * opens before updateTeamInstanceStream has stored a stream.
     */
    @Override
    public void nextEventCardClicked()
    {
        Intent intent = new Intent();
        // The team id extra comes from the team TeamLaunchManager reports as launched, not from
        // mTeamId.
        intent.putExtra("team_id", String.valueOf(TeamLaunchManager.getInstance().getLaunchedTeam()));
        if (mNextEventStream != null)
        {
            if (TeamInstanceStreamHelper.isUpcomingEvent(mNextEventStream))
            {
                intent.putExtra("event_id", String.valueOf(mNextEventStream.getId()));
                // Start and end times travel as DateTime's default string form, ISO 8601.
                intent.putExtra("event_start_time", new DateTime(mNextEventStream.getStart_time()).toString());
                intent.putExtra("event_end_time",   new DateTime(mNextEventStream.getEnd_time()).toString());
                TeamLaunchManager.getInstance().launchTurtlelandPage((TeamActivity) mView, intent);
            }

            if (TeamInstanceStreamHelper.isUpcomingGame(mNextEventStream))
            {
                intent.putExtra("game_id", String.valueOf(mNextEventStream.getId()));
                TeamLaunchManager.getInstance().launchTurtlelandPage((TeamActivity) mView, intent);
            }
            mView.collapseToolbar();
        }
    }

    @Override
    public void recentGameCardClicked()
    {
        // Does nothing until updateTeamInstanceStream has found a recent game stream.
        if (mRecentGameStream != null)
        {
            Intent intent = new Intent();
            intent.putExtra("team_id", String.valueOf(TeamLaunchManager.getInstance().getLaunchedTeam()));
            intent.putExtra("game_id", String.valueOf(mRecentGameStream.getId()));
            TeamLaunchManager.getInstance().launchTurtlelandPage((TeamActivity) mView, intent);
            mView.collapseToolbar();
        }
    }
}
