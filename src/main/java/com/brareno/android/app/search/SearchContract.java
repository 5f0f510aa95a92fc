/*
 * Splits team search between a view and a presenter. The view shows results, progress, a per-row
 * updating state, the clear button and errors. The presenter handles the keyboard search action,
 * clearing, opening a team page and teardown.
 */
package com.brareno.android.app.search;

import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.base.BaseAppCompatActivity;

import java.util.List;

/**
 * The team search screen and its presenter.
 */
public interface SearchContract {
    interface View {
        void clearSearch();

        void showClearButton(boolean visible);

        void showProgressView();

        void resetProgressIndicator(boolean hasResults);

        /**
         * teamId and position together identify the row whose updating state changes.
         */
        void setUpdatingItem(boolean isUpdating, int teamId, int position);

        void setSearchResults(List<Team> teams);

        void goToTeamPage(int position, android.view.View logoView);

        void hideKeyboard();

        void showError(int stringResId);
    }

    interface Presenter {
        void onDestroy();

        void clearAndResetSearch();

        void handleSearchAction(String searchText, int actionId);

        void goToTeamPage(BaseAppCompatActivity activity, Team team, android.view.View teamLogoView);
    }
}
