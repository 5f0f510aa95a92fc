/*
 * Hosts the main screen: a bottom bar with two tabs that swap a favorites page and an account page
 * into one container, plus a toolbar search action. onCreate binds the views, runs update checks
 * only on release builds, builds the navigation and starts push registration when Play Services is
 * usable. It then branches: flagship builds show the favorites coach marks until they are
 * dismissed, and other builds query the organization's product status and switch to
 * ExpiredActivity when that status is not active. Tab fragments are created lazily and kept for
 * reuse.
 */
package com.brareno.android.app.mainnav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.rampo.updatechecker.UpdateChecker;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;
import com.brareno.android.api.realm.models.v2.OrganizationProduct;
import com.brareno.android.api.realm.models.v2.ResultsModel;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v2.OrganizationProductsEndPoint;
import com.brareno.android.app.BuildConfig;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.account.accountpage.AccountPageFragment;
import com.brareno.android.app.base.BaseActivity;
import com.brareno.android.app.base.BaseFragment;
import com.brareno.android.app.favorites.FavoritesPageFragment;
import com.brareno.android.app.gcm.RegistrationIntentService;
import com.brareno.android.app.onboarding.FavoritesCoachMarksActivity;
import com.brareno.android.app.search.SearchActivity;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.views.SNFragmentManager;

import rx.SingleSubscriber;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The first organization product's status must equal this value for the app to stay usable;
     * any other value, including null, sends the user to ExpiredActivity.
     */
    private static final String BOSS_ACTIVE_STATUS = "active";
    /**
     * Key under which FavoritesCoachMarksActivity records that the coach marks were dismissed;
     * onCreate checks it.
     */
    public static final String ONBOARDING_SCREEN_NAME = TAG;
    public static final int MAIN_CONTENT_CONTAINER = R.id.fl_main;
    public static final int MAIN_CONTENT_FRAGMENT_CONTAINER = R.id.fl_fragment_container;

    private SNFragmentManager mFragmentManger;

    private BottomBar mBottomBar;
    /**
     * Created the first time its tab is selected and reused afterwards, so the same instance is
     * swapped back in.
     */
    private FavoritesPageFragment mFavoritesFragment;
    private AccountPageFragment mAccountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must exist before setupView, because the tab listener swaps fragments through it.
        mFragmentManger = new SNFragmentManager(this);
        //autoupdate shouldn't run on debug builds - only check on release builds
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            new UpdateChecker(this);
            UpdateChecker.start();
        }
        setupView(savedInstanceState);
        // The registration service starts only when the Play Services check on this activity
        // passes.
        if (BrareNoApplication.sGcmManager.checkPlayServices(this)) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        if (BrareNoApplication.sConfigManager.isFlagship()) {
            // The coach marks open on top of this screen on every launch until
            // FavoritesCoachMarksActivity stores the dismissed flag.
            if (!BrareNoApplication.sConfigManager.isOnboardingDismissed(ONBOARDING_SCREEN_NAME)) {
                Intent onboardIntent = new Intent(this, FavoritesCoachMarksActivity.class);
                startActivity(onboardIntent);
            }
        } else {
            // non-flagships should check BrareNo mobile products.
            checkMobileProductsStatus();
        }
    }

    @Override
    protected String getScreenName() {
        return "ignore";
    }

    private void setupView(Bundle savedInstanceState) {
        setupBottomNavigation(savedInstanceState);
        setToolbarLogo(null);
    }

    private void setupBottomNavigation(Bundle savedInstanceState) {
        View mainView = findViewById(MAIN_CONTENT_CONTAINER);
        // If the main container view is missing, no bottom bar is attached, mBottomBar stays null
        // and no tab content is shown.
        if (mainView != null) {
            mBottomBar = BottomBar.attach(mainView, savedInstanceState);
            mBottomBar.noTabletGoodness();
            mBottomBar.setActiveTabColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
            mBottomBar.setItemsFromMenu(R.menu.menu_bottom_navigation, new OnMenuTabClickListener() {
                @Override
                public void onMenuTabSelected(int menuItemId) {
                    scrollToTop();
                    BaseFragment fragment = null;
                    // A menu id that matches neither case leaves fragment null, and showFragment
                    // ignores it, so the current content stays.
                    switch (menuItemId) {
                        case R.id.action_favorites:
                            if (mFavoritesFragment == null) {
                                mFavoritesFragment = new FavoritesPageFragment();
                            }
                            fragment = mFavoritesFragment;
                            break;
                        case R.id.action_account:
                            if (mAccountFragment == null) {
                                mAccountFragment = new AccountPageFragment();
                            }
                            fragment = mAccountFragment;
                            break;
                    }
                    showFragment(fragment);
                    // Any tab selection takes the favorites page out of edit mode, but only if
                    // that page has already been created.
                    exitEditMode();
                }

                @Override
                public void onMenuTabReSelected(int menuItemId) {
                    // Reselecting the active tab swaps nothing; it only scrolls to the top and
                    // leaves edit mode.
                    scrollToTop();
                    exitEditMode();
                }

                private void exitEditMode() {
                    if (mFavoritesFragment != null) {
                        mFavoritesFragment.exitEditMode();
                    }
                }
            });
        }
    }

    private void showFragment(BaseFragment fragment) {
        if (fragment != null) {
            mFragmentManger.swapFragment(MAIN_CONTENT_FRAGMENT_CONTAINER, fragment, false, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Tints the search icon from menu_main with the light content color once the menu is
        // inflated.
        ColorUtils.setDrawableTintColor(this, menu.findItem(R.id.action_search).getIcon(), R.color.color_content_light);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        }
        // Search opens SearchActivity, but every item is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the products of the configured organization. If the first result's status is not the
     * active value, it opens ExpiredActivity and finishes this screen so that Back cannot return
     * to it.
     */
    public void checkMobileProductsStatus() {
        OrganizationProductsEndPoint config = new OrganizationProductsEndPoint();
        config.organization_id = BrareNoApplication.sConfigManager.getOrgId();
        // A null or empty organization id skips the request entirely, so the app stays usable.
        if (!TextUtils.isEmpty(config.organization_id)) {
            config.doNotStoreModel();
            RxApi.createResultListSingle(config)
                    .subscribe(new SingleSubscriber<ResultsModel<OrganizationProduct>>() {
                        @Override
                        public void onSuccess(ResultsModel<OrganizationProduct> value) {
                            // A null response, a null list or an empty list counts as still
                            // active. Only the first product is checked: a first entry with status
                            // "expired" redirects, whatever the later entries say.
                            if (value != null && value.result != null && !value.result.isEmpty()) {
                                if (!BOSS_ACTIVE_STATUS.equals(value.result.get(0).getStatus())) {
                                    Intent intent = new Intent(MainActivity.this, ExpiredActivity.class);
                                    MainActivity.this.startActivity(intent);
                                    MainActivity.this.finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Failures are only logged, so the user keeps access whenever the
                            // status cannot be fetched.
                            SNLog.v(this, "error getting organization product");
                        }
                    });
        }
    }

}
