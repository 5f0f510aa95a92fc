/*
 * Runs the team screen. It reads the team's id, instance id, name, color and logo URL from the
 * launch intent and paints the header. After a short delay it asks the team launch manager to load
 * team data and prepare a Turtleland fragment. A TeamPresenter created at the end of onCreate
 * drives the rest through the TeamContract.View methods, filling the tools list, favorite star,
 * game and event cards, action bar item and bottom sheet. Selecting a tool either opens a
 * Turtleland page through the launch manager or starts a separate activity. While a Turtleland
 * page is shown, the inner toolbar replaces the collapsing app bar, and back or return swaps them
 * again.
 */
package com.brareno.android.app.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseActivity;
import com.brareno.android.app.team.cards.NextEventCard;
import com.brareno.android.app.team.cards.RecentGameCard;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.views.ThemingUtils;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;
import com.brareno.android.views.bottomsheet.BottomSheetHolder;
import com.brareno.android.views.bottomsheet.BottomSheetMenu;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.turtleland.android.base.BottomSheetMenuAdapter;
import com.brareno.turtleland.android.messaging.lists.MessageListActivity;
import com.brareno.turtleland.android.plugin.PageChangeNotifier;
import com.brareno.turtleland.android.rsvp.my_rsvps.MyRsvpsActivity;

import java.util.List;

public class TeamActivity extends BaseActivity implements View.OnClickListener, TeamContract.View, BottomSheetHolder,PageChangeNotifier.OnPageChangedListener
{
    /**
     * Keys for launch intent extras. The id and instance id are read as strings and parsed to
     * ints, and the color is a hex string that is read without its leading '#'.
     */
    public static final String TEAM_ID = "team_id";
    public static final String TEAM_LOGO_URL = "team_logo_url";
    public static final String TEAM_NAME = "team_name";
    public static final String TEAM_COLOR = "team_color";
    public static final String TEAM_INSTANCE_ID = "team_instance_id";

    public static final String TAG = TeamActivity.class.getSimpleName();

    @Bind(R.id.rv_team_tools) RecyclerView mTeamTools;
    @Bind(R.id.fl_progress_view) FrameLayout mProgressOverlay;
    @Bind(R.id.ctl_team) CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.tb_team_inner) Toolbar mInnerToolbar;
    @Bind(R.id.abl_base_activity) AppBarLayout mAppBarLayout;
    @Bind(R.id.abl_team_inner) AppBarLayout mInnerAppBarLayout;
    @Bind(R.id.biv_team_logo) BezelImageView mTeamLogoView;
    @Bind(R.id.pb_favorite_spinner) ProgressBar mFavoritesProgress;
    @Bind(R.id.iv_favorite_icon) ImageView mFavoritesButton;
    @Bind(R.id.rgc_recent_game) RecentGameCard mRecentGameCard;
    @Bind(R.id.nec_next_event) NextEventCard mNextEventCard;
    @Bind(R.id.rl_team_container) RelativeLayout mTeamContainer;

    private TeamPresenter mPresenter;
    private int mTeamId;
    private int mTeamColor;
    private TeamLaunchManager mTeamLaunchManager;
    private TeamToolsAdapter mToolsAdapter;

    public static final int MAIN_CONTENT_CONTAINER = R.id.nsv_main;

    /**
     * Container that receives the Turtleland fragment. onDestroy clears its child views, and
     * permission results are forwarded to the fragment found here.
     */
    public static final int TURTLELAND_FRAGMENT_CONTAINER = R.id.fl_main_turtleland_fragment_container;

    /**
     * Id of the single optional action bar item. -1 means none, and onCreateOptionsMenu adds an
     * item only when the id is above zero; the icon and text below are resource ids stored with
     * it.
     */
    private int mMenuItemId = -1;
    private int mMenuItemIcon;
    private int mMenuItemText;
    private Drawable mInFavoritesIcon;
    private Drawable mNotInFavoritesIcon;
    /**
     * Set once the inner app bar has been themed with mTeamColor, so later page changes skip
     * theming it again.
     */
    private boolean mInnerBarSetup = false;
    private BottomSheetMenu mBottomSheetMenu;
    private int mTeamInstanceId;
    /**
     * Set by turtlelandReady; it lets setTeamToolList hide the progress overlay when tools arrive
     * after Turtleland is ready.
     */
    private boolean mTurtlelandReady;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team, R.layout.activity_team_content);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // every @Bind field is required, so binding fails if any id is missing.
        ButterKnife.bind(this);

        setInnerPage();

        mTeamLaunchManager = TeamLaunchManager.getInstance(BrareNoApplication.sContext);

        final Intent intent = getIntent();
        if (intent != null)
        {
            final String teamId = intent.getStringExtra(TEAM_ID);
            final String teamInstanceId = intent.getStringExtra(TEAM_INSTANCE_ID);
            try
            {
                // Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric
                // extra, which skips the delayed load below. If only the instance id fails,
                // mTeamId keeps its parsed value.
                mTeamId = Integer.valueOf(teamId);
                mTeamInstanceId = Integer.valueOf(teamInstanceId);
                SNLog.v(TAG, "launching team id " + mTeamId + " instance id " + teamInstanceId);
                Handler handler = new Handler(Looper.getMainLooper());
                // Runs on the main thread 200 ms later, after onCreate has returned and mPresenter
                // has been created, so the null check inside passes unless onDestroy ran first.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // onDestroy drops the presenter; a screen left within the delay loads nothing.
                        if (mPresenter == null)
                        {
                            return;
                        }
                        mTeamLaunchManager.loadTeamData(TeamActivity.this, mTeamId, mTeamInstanceId);
                        mTeamLaunchManager.preLaunchFragment(TeamActivity.this, getFragmentViewContainerId());

                        String push_info = intent.getStringExtra("push");
                        // A "push" extra equal to "push" opens the Turtleland page straight from
                        // this same launch intent.
                        if ("push".equals(push_info))
                        {
                            mTeamLaunchManager.launchTurtlelandPage(TeamActivity.this, intent);
                        }

                    }
                }, 200);

            }
            catch (NumberFormatException e)
            {
                SNLog.e(TAG, "Team id is not an integer!!");
                FeedbackDisplay.getInstance(this).showError(R.string.error_launch_team, this);
            }

            try
            {
                // Everything in this block shares one catch, so a color that Color.parseColor
                // rejects also skips the logo load that follows.
                final String teamName = intent.getStringExtra(TEAM_NAME);
                setTitle(teamName);
                mInnerToolbar.setTitle(teamName);

                final String teamColor = intent.getStringExtra(TEAM_COLOR);
                // The literal string "null" is treated like a missing color. A value such as
                // FF0000 becomes #FF0000 before parsing.
                if (teamColor != null && !"null".equals(teamColor))
                {
                    setTeamHeaderColor(Color.parseColor("#" + teamColor));
                }

                final String teamLogoUrl = intent.getStringExtra(TEAM_LOGO_URL);
                // The flag placeholder is tinted with the toolbar foreground color and is shown
                // until Glide delivers the centre-cropped bitmap.
                Drawable placeholder = ColorUtils.getDrawableWithTintColor(this, R.drawable.team_flag_circle, mToolbarForegroundColor);
                Glide.with(this)
                        .load(teamLogoUrl)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(placeholder)
                        .into(mTeamLogoView);
            }
            catch (Exception e)
            {
                // fail silently here, if it fails then it was null or something mal-formatted.
            }
        }
        else
        {
            SNLog.e(TAG, "No team ID provided in launch intent");
            FeedbackDisplay.getInstance(this).showError(R.string.error_launch_team, this);
        }
        // These still run when the intent is missing or parsing failed. In that case the presenter
        // gets mTeamId as 0, the int default, or as the value parsed before the instance id
        // failed.
        postOnCreate();
        mPresenter = new TeamPresenter(this, mTeamId);
        // Must follow the presenter's creation, because it asks mPresenter for the adapter's
        // sorted list callback.
        setupTeamTools();
    }

    private void postOnCreate()
    {
        // Both star drawables are tinted once here with the current toolbar foreground color;
        // setUpdatingFavorite later just swaps between them.
        mInFavoritesIcon = ColorUtils.getDrawableWithTintColor(this, R.drawable.star_on, mToolbarForegroundColor);
        mNotInFavoritesIcon = ColorUtils.getDrawableWithTintColor(this, R.drawable.star_off, mToolbarForegroundColor);
        mFavoritesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mPresenter is read when the click happens, not when the listener is made, so it
                // may be assigned after this method returns.
                mPresenter.onStarUnStar();
            }
        });
        ViewUtils.colorProgressBar(mFavoritesProgress, mToolbarForegroundColor);

        // Both cards share the activity's onClick, which tells them apart by identity.
        mRecentGameCard.setOnClickListener(this);
        mNextEventCard.setOnClickListener(this);

        mTeamContainer.requestFocus();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mPresenter.onDestroy();
        mTeamLaunchManager.unLaunch();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_main_turtleland_fragment_container);

        //Remove all views from this container.
        if (frameLayout != null)
        {
            frameLayout.removeAllViews();
        }

        //Get rid of all views
        mPresenter = null;
        mTeamTools = null;
        mProgressOverlay = null;
        // android.R.id.content holds the activity's layout; removing its children drops every view
        // of this screen, including the bound ones.
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        if(decorView != null)
        {
            decorView.removeAllViews();
        }
    }

    /**
     * Called after the onCreate method above.
     */
    private void setupTeamTools()
    {
        // Tools are listed vertically with a divider between rows. The adapter's sorted list
        // orders items and notifies the adapter through the presenter's callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mTeamTools.setLayoutManager(layoutManager);
        mToolsAdapter = new TeamToolsAdapter(this);
        mToolsAdapter.setSortedListCallback(TeamContract.TeamToolData.class, mPresenter.getSortedListCallback(mToolsAdapter));
        mTeamTools.setAdapter(mToolsAdapter);
        mTeamTools.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    void teamToolSelected(TeamContract.TeamToolData item)
    {
        // The bar is collapsed with animation for every selection. Ids 1 and 3 open another
        // activity and then expand the bar again at once, without animation.
        mAppBarLayout.setExpanded(false, true);
        // Tool ids map to Turtleland page names; for example, id 2 opens "roster" and id 10 opens
        // "moderation". Unknown ids only collapse the bar.
        switch (item.mId)
        {
            case 0:
                mTeamLaunchManager.launchTurtlelandPage(this, "schedule");
                break;

            case 2:
                mTeamLaunchManager.launchTurtlelandPage(this, "roster");
                break;

            case 4:
                mTeamLaunchManager.launchTurtlelandPage(this, "standings");
                break;

            case 5:
                mTeamLaunchManager.launchTurtlelandPage(this, "stats");
                break;

            case 6:
                mTeamLaunchManager.launchTurtlelandPage(this, "news");
                break;

            case 7:
                mTeamLaunchManager.launchTurtlelandPage(this, "photo");
                break;

            case 8:
                mTeamLaunchManager.launchTurtlelandPage(this, "video");
                break;

            case 9:
                mTeamLaunchManager.launchTurtlelandPage(this, "post");
                break;

            case 10:
                mTeamLaunchManager.launchTurtlelandPage(this, "moderation");
                break;

            case 1:
                Intent intent = new Intent(this, MyRsvpsActivity.class);
                // The RSVP and message screens both take the team id and the current season id as
                // strings, under the same extra keys.
                intent.putExtra("team_id", String.valueOf(mTeamId));
                intent.putExtra("season_id", String.valueOf(mTeamLaunchManager.getCurrentSeasonId()));
                startActivity(intent);
                mAppBarLayout.setExpanded(true, false);
                break;

            case 3:
                intent = new Intent(this, MessageListActivity.class);
                intent.putExtra("team_id", String.valueOf(mTeamId));
                intent.putExtra("season_id", String.valueOf(mTeamLaunchManager.getCurrentSeasonId()));
                startActivity(intent);
                mAppBarLayout.setExpanded(true, false);
                break;

            default:
                break;
        }
    }

    @Override
    protected String getScreenName()
    {
        return "ignore";
    }

    public int getFragmentViewContainerId()
    {
        return TURTLELAND_FRAGMENT_CONTAINER;
    }

    public int getNonFragmentViewContainerId()
    {
        return MAIN_CONTENT_CONTAINER;
    }

    public void onLoadingTurtleland()
    {
    }

    /**
     * Show or hide the non-turtleland parts of the team main page.
     * @param show
     */
    private void showHideInnerAppBar(boolean show)
    {
        // Only one app bar is visible at a time. The support action bar moves to whichever toolbar
        // is showing, so the menu item and title appear there.
        if (show)
        {
            mInnerAppBarLayout.setVisibility(View.VISIBLE);
            mAppBarLayout.setVisibility(View.GONE);
            setSupportActionBar(mInnerToolbar);
            setInnerPage();
            if (!mInnerBarSetup)
            {
                ThemingUtils.setAppBarLayoutTheme(this, mInnerAppBarLayout, mInnerToolbar, mTeamColor);
                mInnerBarSetup = true;
            }
        }
        else
        {
            mInnerAppBarLayout.setVisibility(View.GONE);
            mAppBarLayout.setVisibility(View.VISIBLE);
            // Re-expanded with animation, so the team header is fully visible again on return.
            mAppBarLayout.setExpanded(true, true);
            setSupportActionBar(mToolbar);
            setInnerPage();
        }
    }

    public void onReturnFromTurtleland()
    {
        showHideInnerAppBar(false);
        clearActionBarMenuItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is rebuilt from the stored fields on each invalidateOptionsMenu; clearing first
        // leaves at most one item.
        menu.clear();
        if (mMenuItemId > 0)
        {
            MenuItem menuItem = menu.add(Menu.NONE, mMenuItemId, Menu.NONE, mMenuItemText);
            menuItem.setIcon(mMenuItemIcon);
            // The icon is tinted to the toolbar foreground color and always shown as an action
            // button.
            ColorUtils.setDrawableTintColor(menuItem.getIcon(), mToolbarForegroundColor);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Just call the back key handler in Turtleland.
            callTurtlelandMethod("BrareNo.MainController.onBackKeyDown()");
            return true;
        }
        else
        {
            // Any other item, including the one added by addActionBarMenuItem, is handled by the
            // presenter, whose boolean is returned as the consumed flag.
            return mPresenter.onActionButtonPressed(id);
        }
    }

    /**
     * Turtleland's plugins ask for permissions on this activity; their answer goes to its fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        getSupportFragmentManager().findFragmentById(TURTLELAND_FRAGMENT_CONTAINER).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed()
    {
        // When returnFromTurtleland returns false, back leaves through up navigation to the parent
        // activity. When it returns true, the screen stays and the team instance stream is fetched
        // again.
        if (!mTeamLaunchManager.returnFromTurtleland(this))
        {
            NavUtils.navigateUpFromSameTask(this);
        }
        else
        {
            mTeamLaunchManager.fetchTeamInstanceStream();
        }
    }

    @Override
    public void setTeamToolList(List<TeamContract.TeamToolData> data)
    {
        // A null or empty list adds nothing but still reaches the overlay check below.
        if (data != null && data.size() > 0)
        {
            mToolsAdapter.addItems(data);
        }
        // Before turtlelandReady has run, the overlay stays up here and is hidden later by
        // turtlelandReady itself.
        if(mTurtlelandReady)
        {
        	hideTeamToolProgressIndicator();
        }
    }

    @Override
    public void teamToolAdd(TeamContract.TeamToolData item)
    {
        mToolsAdapter.addItem(item);
    }

    @Override
    public void teamToolUpdate(TeamContract.TeamToolData item)
    {
        // The tool's mId is passed as the position, so this relies on each tool's id matching its
        // index in the adapter.
        mToolsAdapter.updateItemAt(item.mId, item);
    }

    @Override
    public void showTeamToolProgressIndicator()
    {
        mProgressOverlay.setVisibility(View.VISIBLE);
    }

    public void hideTeamToolProgressIndicator()
    {
        mProgressOverlay.setVisibility(View.GONE);
    }

    @Override
    public void setTeamName(String teamName)
    {
        // Sets both the collapsing bar title and the inner toolbar's, as onCreate does.
        setTitle(teamName);
        mInnerToolbar.setTitle(teamName);
    }

    @Override
    public void onPageChanged(String subTitle)
    {
        // On a Turtleland page change, the inner bar takes over, shows the page name as its
        // subtitle, and the presenter is told.
        showHideInnerAppBar(true);
        mInnerToolbar.setSubtitle(subTitle);
        mPresenter.pageChanged(subTitle);
    }

    @Override
    public void setTeamHeaderColor(int color)
    {
        // Set up the toolbar colors.
        mTeamColor = color;
        // mTeamColor is kept for showHideInnerAppBar, which themes the inner bar with it only the
        // first time that bar is shown.
        setAppBarLayoutBackground(color);
        mCollapsingToolbarLayout.setExpandedTitleColor(mToolbarForegroundColor);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(mToolbarForegroundColor);
    }

    public void turtlelandReady()
    {
        mTurtlelandReady = true;
        // Posting to the main looper keeps the view change on the UI thread whichever thread calls
        // this. The flag is set at once, so a later setTeamToolList also hides the overlay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                hideTeamToolProgressIndicator();
            }
        });
    }

    @Override
    public void addActionBarMenuItem(int id, int iconId, int titleId)
    {
        // Only one custom item is kept, so a new call replaces the previous id, icon and title.
        // invalidateOptionsMenu makes onCreateOptionsMenu redraw it.
        mMenuItemId = id;
        mMenuItemIcon = iconId;
        mMenuItemText = titleId;
        invalidateOptionsMenu();
    }

    @Override
    public void clearActionBarMenuItems()
    {
        // -1 fails the above-zero check in onCreateOptionsMenu, so the rebuilt menu is empty.
        mMenuItemId = -1;
        invalidateOptionsMenu();
    }

    @Override
    public void callTurtlelandMethod(String method)
    {
        mTeamLaunchManager.callTurtlelandMethod(this, method);
    }

    @Override
    public void setUpdatingFavorite(boolean updating, boolean favorite)
    {
        // While updating, the spinner replaces the star. The star image is still set, so it is
        // already correct when the star reappears.
        mFavoritesButton.setImageDrawable(favorite ? mInFavoritesIcon : mNotInFavoritesIcon);
        mFavoritesProgress.setVisibility(updating ? View.VISIBLE : View.GONE);
        mFavoritesButton.setVisibility(updating ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRecentGameData(TeamContract.GameCardData data)
    {
        mRecentGameCard.setData(data);
    }

    @Override
    public void setUpcomingEventData(TeamContract.EventCardData data)
    {
        mNextEventCard.setData(data);
    }

    @Override
    public int getTeamInstanceId()
    {
        return mTeamInstanceId;
    }

    @Override
    public void onClick(View v)
    {
        // Views are compared by reference, so only the two cards registered in postOnCreate reach
        // the presenter.
        if (v == mNextEventCard)
        {
            mPresenter.nextEventCardClicked();
        }
        else if (v == mRecentGameCard)
        {
            mPresenter.recentGameCardClicked();
        }
    }

    /**
     * Use this to collapse the toolbar from some other view.
     */
    @Override
    public void collapseToolbar()
    {
        mAppBarLayout.setExpanded(false, true);
    }


    @Override
    public void setBottomSheetItems(List<BaseSimpleListItem> menuItems)
    {
        // Each call builds a fresh menu, dropping the listeners set on the previous one. The
        // listener setters, show and dismiss all use mBottomSheetMenu, so this must be called
        // first.
        mBottomSheetMenu = new BottomSheetMenu();
        mBottomSheetMenu.setContext(this);
        mBottomSheetMenu.setAdapter(new BottomSheetMenuAdapter(menuItems));
    }

    @Override
    public void setItemSelectedListener(DialogInterface.OnClickListener listener)
    {
        mBottomSheetMenu.setOnItemClickListener(listener);
    }

    @Override
    public void setSheetDismissedListener(DialogInterface.OnDismissListener listener)
    {
        mBottomSheetMenu.setOnDismissListener(listener);
    }

    @Override
    public void showBottomSheet()
    {
        // Shown through the support fragment manager under the menu's own tag.
        mBottomSheetMenu.show(getSupportFragmentManager(), mBottomSheetMenu.getTag());
    }

    @Override
    public void dismissBottomSheet()
    {
        mBottomSheetMenu.dismiss();
    }
}
