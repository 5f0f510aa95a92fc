/*
 * Base activity for screens that share one toolbar layout, plus helpers for feedback messages,
 * swipe-to-refresh, the keyboard, a progress dialog and returning results. setContentView inflates
 * the layout and looks up the toolbar views by fixed ids. It then sets the bar up either as an
 * inner page with an up arrow or as a modal with a tinted close icon, and locks the screen to
 * portrait. mTeamColor drives the swipe-refresh colors and themed drawables, while the toolbar
 * foreground color tints the title, spinner and icons. finishWithResult returns a "result" string
 * with optional success and warning messages, which onActivityResult in the calling BaseActivity
 * then shows through the shared feedback display.
 */
package com.brareno.turtleland.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.views.ThemingUtils;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.turtleland.android.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * BaseActivity that provides core functionality to manage the App Toolbar
 *
 * Methods to be overridden:
 * - setInnerPage            (to configure this to be an inner page)
 * - setContentView          (to configure the Toolbar colors)
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Boolean intent extra; when true, back and finish play the slide-out-to-bottom exit
     * animation.
     */
    public static final String SLIDE_UP = "slide_up";
    public static final String PRIMARY_COLOR = "primaryColor";
    protected static final String TAG = BaseActivity.class.getSimpleName();
    protected static final int BASE_ACTIVITY_REQUEST_CODE = 69;

    /**
     * Static and reassigned in every onCreate, so it holds the display obtained for the most
     * recently created activity.
     */
    protected static FeedbackDisplay sFeedbackDisplay;

    protected Toolbar mActionBarToolbar;

    protected int mTeamColor;
    protected String mTeamName;

    protected Button mActionButton;
    private boolean mActionButtonEnabled;
    protected ProgressBar mActionSpinner;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected boolean mIsPaused = false;

    protected ProgressDialog mProgressDialog;
    protected String mLoadingMessage;

    private String mSuccessMsg;
    private String mWarningMsg;
    /**
     * Created empty in onCreate, so finishWithResult() with nothing set returns the string "{}".
     */
    private JSONObject mReturnJson;

    private AppBarLayout mAppBarLayout;
    private TextView mActionTitle;
    private TextView mActionSubtitle;

    private boolean mSlideUp;
    private ActionBar mSupportActionBar;
    /**
     * Stays white until setAppBarLayoutBackground replaces it with the color returned by
     * ThemingUtils.
     */
    private int mToolbarForegroundColor = Color.WHITE;
    private Drawable mExitModalDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so subclasses that call super first can use
        // them at once.
        sFeedbackDisplay = FeedbackDisplay.getInstance(this);
        sFeedbackDisplay.setFeedbackLib(FeedbackDisplay.UserFeedbackLib.SNACKBAR);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSlideUp = extras.getBoolean(SLIDE_UP);
        }

        mLoadingMessage = getResources().getString(R.string.loading);
        mReturnJson = new JSONObject();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed is dismissed, so its window is not
        // left attached to a dead activity.
        Crouton.clearCroutonsForActivity(this);

        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;

        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Plain setContentView defaults to Inner, so every layout set this way gets the up arrow
        // and portrait lock.
        setContentView(layoutResID, ScreenType.Inner);
    }

    public enum ScreenType {
        Inner, Modal
    }

    public void setContentView(int layoutResID, ScreenType type) {
        super.setContentView(layoutResID);

        // Runs first because setInnerPage and setupAsModal read getSupportActionBar, which is only
        // set once the toolbar is installed; without a toolbar both of them skip their work.
        setupActionBar();

        if (type == ScreenType.Inner) {
            setInnerPage();
        }

        if (type == ScreenType.Modal) {
            setupAsModal();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, which also hides the progress dialog and plays the exit
        // animation.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for RESULT_OK with data; when both messages are present, the confirm message
        // is shown first and then the info message.
        if (resultCode == RESULT_OK && data != null) {
            String msg = data.getStringExtra("success_msg");

            if (!TextUtils.isEmpty(msg)) {
                sFeedbackDisplay.showConfirm(msg, this);
            }

            msg = data.getStringExtra("warning_msg");

            if (!TextUtils.isEmpty(msg)) {
                sFeedbackDisplay.showInfo(msg, this);
            }
        }
    }

    /**
     * findViewById returns null for ids missing from the layout. setActionBarTitle and
     * setAppBarLayoutBackground use the title, subtitle and spinner without null checks, so those
     * views must exist before either is called.
     */
    private void setupActionBar() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.abl_base_activity);
        mActionBarToolbar = (Toolbar) findViewById(R.id.tb_base_activity);
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
        }

        mActionTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mActionSubtitle = (TextView) findViewById(R.id.tv_toolbar_subtitle);
        mActionButton = (Button) findViewById(R.id.btn_action_bar);
        mActionSpinner = (ProgressBar) findViewById(R.id.pb_action_bar);
    }


    /*
     * Call this method to configure it to be show an arrow an be at a Inner level
     * to avoid transfer to the default navigation
     */
    protected void setInnerPage() {
        mSupportActionBar = getSupportActionBar();
        if (mSupportActionBar != null) {
            mSupportActionBar.setDisplayHomeAsUpEnabled(true);
            mSupportActionBar.setHomeButtonEnabled(true);
            mSupportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    protected void setupAsModal() {
        mSupportActionBar = getSupportActionBar();
        if (mSupportActionBar != null) {
            mSupportActionBar.setDisplayHomeAsUpEnabled(true);
            int iconColor = mToolbarForegroundColor == Color.WHITE ? Color.WHITE : mToolbarForegroundColor;
            // The drawable is kept so that a later setAppBarLayoutBackground can retint the close
            // icon to the final foreground color.
            mExitModalDrawable = ViewUtils.getColoredDrawable(this, R.drawable.ic_clear_black, iconColor);
            mSupportActionBar.setHomeAsUpIndicator(mExitModalDrawable);
        }
    }

    /*
    * Swipe refresh methods
    */
    protected void setupSwipeRefresh() {
        // Needs a view with id layout_swipe_refresh, and it reads getPrimaryColor, so mTeamColor
        // should be set beforehand.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });

            mSwipeRefreshLayout.setColorSchemeColors(getPrimaryColor());

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            // The spinner's end offset is the action bar height, so it settles below the toolbar;
            // for example, 56dp at density 3 gives 168px.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));

        }
    }

    protected void setRefreshingStateChanged(boolean refreshing) {
        // Changes the state only when it differs from the current one, and does nothing when there
        // is no refresh layout.
        if ((mSwipeRefreshLayout != null) && (mSwipeRefreshLayout.isRefreshing() != refreshing)) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void enableDisableSwipeRefresh(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    protected void enableDisableSwipeRefresh(LinearLayoutManager layoutManager) {
        if (layoutManager != null) {
            // Pull-to-refresh is allowed only while item 0 is fully visible, meaning the list is
            // at the top; a position of 3, or -1 when no item is fully visible, disables it.
            enableDisableSwipeRefresh(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
        }
    }

    /**
     * Hook called by the swipe gesture set up in setupSwipeRefresh; subclasses override it to
     * reload.
     */
    protected void requestDataRefresh() {
        // no default implementation.
    }

    // protected method to be called to change the title
    protected void setActionBarTitle(String title, String subtitle){
        mActionTitle.setText(title);
        mActionSubtitle.setText(subtitle);
    }

    protected void setAppBarLayoutBackground(int color) {

        // The returned foreground color is stored because getDefaultTextColor and
        // setActionButtonIcon read it later, so an icon set before this call keeps the older tint.
        mToolbarForegroundColor = ThemingUtils.setAppBarLayoutTheme(this, mAppBarLayout, mActionBarToolbar, color);
        mActionTitle.setTextColor(mToolbarForegroundColor);
        mActionSubtitle.setTextColor(mToolbarForegroundColor);

        Drawable drawable = mActionSpinner.getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setColorFilter(mToolbarForegroundColor, PorterDuff.Mode.SRC_ATOP);
        }

        if (mExitModalDrawable != null) {
            mExitModalDrawable.setColorFilter(mToolbarForegroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    public void onBackPressed() {
        // Hides any dialog before leaving; animateExit runs after super so the transition override
        // applies to this exit.
        hideProgressDialog();
        super.onBackPressed();
        animateExit();
    }

    protected void animateExit() {
        if (mSlideUp) {
            //animate activity transition
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }

    public void hideKeyboard() {
        //first try to get the current focus view
        View v = getCurrentFocus();
        // When nothing has focus, v is null and the overload does nothing.
        hideKeyboard(v);
    }

    public void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View v) {
        if (v != null) {
            v.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    public int getPrimaryColor() {
        return mTeamColor;
    }

    public Drawable getThemedDrawable(int drawableResource) {
        return ViewUtils.getColoredDrawable(this, drawableResource, mTeamColor);
    }

    public int getDefaultTextColor() {
        return mToolbarForegroundColor;
    }

    /*
    * This is good only if you need to show an Icon as they are normally always sized properly
    * If you want to set a String then you can set this from mActionButton.setText()
    */
    public void setActionButtonIcon(int drawableResource) {
        if (mActionButton == null) {
            SNLog.e(this, "Action Button view not initialized.");
        }
        else {
            int iconColor = mToolbarForegroundColor == Color.WHITE ? Color.WHITE : mToolbarForegroundColor;
            Drawable drawable = ViewUtils.getColoredDrawable(this, drawableResource, iconColor);
            mActionButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The layout params must already exist, which means the button has to be attached to a
            // layout; only the width is forced to the icon size.
            ViewGroup.LayoutParams lp = mActionButton.getLayoutParams();
            lp.width = (int)getResources().getDimension(R.dimen.action_button_icon_size);
            mActionButton.setLayoutParams(lp);
        }
    }

    protected void setActionButtonEnabled(boolean enabled) {
        // Assumes the action button exists; a disabled button is drawn at 40% opacity, and
        // getActionBarEnabled reports the last value set here.
        mActionButton.setEnabled(enabled);
        mActionButton.setAlpha(enabled ? 1.0f : 0.4f);
        mActionButtonEnabled = enabled;
    }

    public boolean getActionBarEnabled() {
        return mActionButtonEnabled;
    }

    protected void setFocusOnView(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }



    //Progress dialog methods
    protected void showProgressDialog(CharSequence title, CharSequence message){
        // Any dialog already shown is dismissed first, so only one dialog is tracked at a time;
        // the final true makes it indeterminate.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this, title, message, true);
    }

    protected void showProgressDialog(int resourceId){
        showProgressDialog("", getString(resourceId));
    }

    protected void showProgressDialog(CharSequence message){
        showProgressDialog("", message);
    }

    protected void hideProgressDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    // Methods for return data
    protected void setRefreshData(boolean refresh) {
        try {
            // Writes into the current mReturnJson, so a later setReturnJson replaces the object
            // and loses this flag.
            mReturnJson.put("refresh", refresh);
        }
        catch (JSONException e) {
            SNLog.e(this, "error creating return json", e);
        }
    }

    protected void setSuccessMsg(int stringId) {
        this.mSuccessMsg = getString(stringId);
    }

    protected void setWarningMsg(int stringId) {
        this.mWarningMsg = getString(stringId);
    }

    protected void setReturnJson(JSONObject json) {
        this.mReturnJson = json;
    }

    protected void finishWithResult(Model model) {
        // Serializes with the API's shared Gson, so field naming matches what the API layer reads.
        finishWithResult(Api.getInstance().getGson().toJson(model));
    }

    protected void finishWithResult(String returnData) {
        Intent intent = new Intent();
        // The caller reads the payload from the "result" extra, and the messages are attached only
        // when they are non-empty.
        intent.putExtra("result", returnData);

        if (!TextUtils.isEmpty(mSuccessMsg)) {
            intent.putExtra("success_msg", mSuccessMsg);
        }
        if (!TextUtils.isEmpty(mWarningMsg)) {
            intent.putExtra("warning_msg", mWarningMsg);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void finishWithResult(){
        finishWithResult(mReturnJson.toString());
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from finishWithResult, plays the slide-out animation when
        // SLIDE_UP was set.
        animateExit();
    }
}
