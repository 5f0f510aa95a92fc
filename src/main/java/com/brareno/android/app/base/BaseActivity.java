package com.brareno.android.app.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.brareno.android.app.R;
import com.brareno.android.utils.views.ThemingUtils;

/**
 * A screen inside the app's frame: an app bar whose Toolbar is the action bar, with the screen's
 * own layout below it.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {
    protected Toolbar mToolbar;
    /**
     * The colour of the toolbar's text and icons, which follows the app bar's background.
     */
    protected int mToolbarForegroundColor = Color.WHITE;
    private AppBarLayout mAppBarLayout;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(R.layout.activity_base, layoutResID);
    }

    /**
     * frameLayoutResID holds abl_base_activity, tb_base_activity and fl_base_content; the content
     * layout is inflated into fl_base_content.
     */
    public void setContentView(int frameLayoutResID, int contentLayoutResID) {
        super.setContentView(frameLayoutResID);
        getLayoutInflater().inflate(contentLayoutResID, (ViewGroup) findViewById(R.id.fl_base_content), true);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.abl_base_activity);
        mToolbar = (Toolbar) findViewById(R.id.tb_base_activity);
        setSupportActionBar(mToolbar);
    }

    public void setAppBarLayoutBackground(int color) {
        mToolbarForegroundColor = ThemingUtils.setAppBarLayoutTheme(this, mAppBarLayout, mToolbar, color);
    }

    /**
     * Null removes the logo.
     */
    public void setToolbarLogo(Drawable logo) {
        mToolbar.setLogo(logo);
    }

    /**
     * Brings the app bar back into view.
     */
    public void scrollToTop() {
        mAppBarLayout.setExpanded(true, true);
    }
}
