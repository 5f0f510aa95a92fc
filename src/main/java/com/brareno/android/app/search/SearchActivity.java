/*
 * Screen for searching teams, with a result list, a progress bar, a zero-state panel and a clear
 * button. The activity only handles views and passes input to a SearchPresenter. Debounced text
 * changes and keyboard search actions go to the presenter, which calls back through the
 * SearchContract.View methods here to fill the adapter, switch visibility and mark rows as
 * updating. The adapter is given the presenter, so row taps reach the presenter and come back
 * through goToTeamPage. Views are built and bound in onCreate, and the presenter is released in
 * onDestroy.
 */
package com.brareno.android.app.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.views.ViewUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchActivity extends BaseAppCompatActivity implements SearchContract.View {

    private static final String GA_SCREEN_NAME = "Global Search Page";

    @Bind(R.id.rv_search_result) RecyclerView mRecyclerView;
    @Bind(R.id.et_search) EditText mSearchView;
    @Bind (R.id.iv_clear) View mClearButton;
    @Bind (R.id.pb_searching) ProgressBar mProgressIndicator;
    @Bind(R.id.tv_no_results) TextView mNoResultsView;
    @Bind(R.id.rl_search_zero_state)
    RelativeLayout mSearchZeroState;
    @Bind(R.id.iv_search_zero_state) ImageView mSearchZeroStateImg;

    private SearchPresenter mPresenter;
    private SearchResultAdapter mAdapter;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before the layout and adapter exist. In white-label mode its
        // constructor can already pass preloaded teams to setSearchResults, which skips them while
        // mAdapter is null, though the presenter still keeps them as its current results.
        mPresenter = new SearchPresenter(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come after setContentView so the ids can be found, and before
        // postSetContentView, which uses the bound fields.
        ButterKnife.bind(this);
        postSetContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, the presenter removes its Realm listener, drops any running
        // search and closes its Realm instance.
        mPresenter.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds every row each time the screen becomes visible again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getScreenName() {
        return GA_SCREEN_NAME;
    }

    private void postSetContentView() {
        // The toolbar must be installed before getSupportActionBar is read, or mActionBar would be
        // null when showProgressView and resetProgressIndicator use it.
        setSupportActionBar((Toolbar) findViewById(R.id.tb_search_activity));
        setInnerPage();
        mActionBar = getSupportActionBar();
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box fires an after-text-change event. After the debounce, the
                // presenter receives an empty string and resets the search.
                mSearchView.setText("");
            }
        });
        setupSearchInput();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the presenter as its listener, so star and row taps go straight to
        // the presenter.
        mAdapter = new SearchResultAdapter(this, mPresenter);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(divider);
        // Starts with the zero-state panel showing and the list hidden, until
        // resetProgressIndicator decides otherwise.
        setupZeroState();

        // On pre lollipops (5.0) the progress view should be colored. (on the app it should be accent color)
        if(Device.isPreLollypop()) {
            ViewUtils.colorProgressBar(mProgressIndicator, BrareNoApplication.sConfigManager.getAccentColor());
        }
    }

    @Override
    public void clearSearch() {
        // Empties the list and hides the clear button. Passing hasResults false shows the zero
        // state and hides the list.
        mAdapter.clearItems();
        showClearButton(false);
        resetProgressIndicator(false);
    }

    @Override
    public void showClearButton(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mClearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showProgressView() {
        // Up navigation is turned off while a request runs, and resetProgressIndicator turns it
        // back on.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mProgressIndicator.setVisibility(View.VISIBLE);
    }


    private void setupSearchInput() {
        //set focus on search view with a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setFocusOnView(mSearchView);
            }
        }, 500);

        // debounce delivers on a background scheduler by default, so the text pipeline below
        // switches back to the main thread before this action reaches the presenter and the views.
        Action1<TextViewAfterTextChangeEvent> searchChangeObserver = new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                // editable() holds the box's text as of the last change that survived the
                // debounce.
                mPresenter.handleSearchTextInput(textViewAfterTextChangeEvent.editable().toString());
            }
        };
        // Buffers changes and only perform a search 400 milliseconds after a search query stops being altered
        RxTextView.afterTextChangeEvents(mSearchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TextViewAfterTextChangeEvent>bindToLifecycle())
                .subscribe(searchChangeObserver);

        Action1<TextViewEditorActionEvent> searchActionObserver = new Action1<TextViewEditorActionEvent>() {
            @Override
            public void call(TextViewEditorActionEvent textViewEditorActionEvent) {
                // Editor actions are not debounced. Each IME action passes the current text and
                // the action id, and the presenter ignores ids other than search and none.
                mPresenter.handleSearchAction(textViewEditorActionEvent.view().getText().toString(), textViewEditorActionEvent.actionId());
            }
        };

        // No observeOn is needed here because RxBinding emits these events from the view's own
        // listener on the main thread.
        RxTextView.editorActionEvents(mSearchView).compose(this.<TextViewEditorActionEvent>bindToLifecycle())
                .subscribe(searchActionObserver);
    }

    private void setupZeroState() {
        mSearchZeroState.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // In white-label mode, the zero-state image becomes the search drawable tinted light gray.
        // It is sized to 75 dp, converted to pixels for the screen density.
        if(BrareNoApplication.sConfigManager.isWhiteLabel()) {
            Drawable magGlass = ViewUtils.getColoredDrawable(this, R.drawable.search, ContextCompat.getColor(this, R.color.gray_light));
            ViewGroup.LayoutParams params = mSearchZeroStateImg.getLayoutParams();
            params.height = ViewUtils.dpToPx(this, 75);
            params.width = ViewUtils.dpToPx(this, 75);
            mSearchZeroStateImg.setLayoutParams(params);
            mSearchZeroStateImg.setImageDrawable(magGlass);
        }
    }

    @Override
    public void resetProgressIndicator(boolean hasResults) {
        // Ends the busy state. Example: hasResults false with the text "xy" shows the zero-state
        // panel and the no-results text and hides the list. hasResults true hides the zero state
        // and shows the list. The no-results text depends only on whether the box has text.
        mProgressIndicator.setVisibility(View.GONE);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mSearchZeroState.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        mNoResultsView.setVisibility(mSearchView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(hasResults ? View.VISIBLE : View.GONE);

    }

    @Override
    public void setUpdatingItem(boolean isUpdating, int teamId, int position) {
        // Adds or removes the team id in the adapter's being-updated list, then redraws only the
        // row at position. So position must match the adapter's current list.
        if (isUpdating) {
            mAdapter.addToBeingUpdatedList(teamId);
        } else {
            mAdapter.removeFromBeingUpdatedList(teamId);
        }
        mAdapter.notifyItemChanged(position);

    }

    @Override
    public void setSearchResults(List<Team> model) {
        // mAdapter is still null while the presenter's constructor runs, before postSetContentView
        // creates it.
        if (mAdapter != null) {
            mAdapter.setItems(model);
        }
    }

    @Override
    public void goToTeamPage(int position, View logoView) {
        // Looks up the Team by its adapter position. The presenter then starts the team screen
        // with a shared logo transition.
        mPresenter.goToTeamPage(this, (mAdapter.getItem(position)), logoView);
    }
}
