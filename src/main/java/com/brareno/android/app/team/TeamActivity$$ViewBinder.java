/*
 * Connects each view field of a team screen to the view with its layout id, and clears those
 * fields again. bind looks up every id under the given source, casts the result to the field's
 * declared type and stores it on the target. unbind sets the same twelve fields to null, so the
 * target stops holding the views. bind must run after the target's layout is in place, because
 * every lookup is required.
 */
package com.brareno.android.app.team;

import android.view.View;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class TeamActivity$$ViewBinder<T extends com.brareno.android.app.team.TeamActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails, with the quoted field description in its
   * message, if the id is absent. castView converts the found view to the field's type, failing
   * the same way on a mismatch. The single view variable is reused from one field to the next.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_team_tools, "field 'mTeamTools'");
    target.mTeamTools = finder.castView(view, R.id.rv_team_tools, "field 'mTeamTools'");
    view = finder.findRequiredView(source, R.id.fl_progress_view, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.fl_progress_view, "field 'mProgressOverlay'");
    view = finder.findRequiredView(source, R.id.ctl_team, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.ctl_team, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.tb_team_inner, "field 'mInnerToolbar'");
    target.mInnerToolbar = finder.castView(view, R.id.tb_team_inner, "field 'mInnerToolbar'");
    view = finder.findRequiredView(source, R.id.abl_base_activity, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.abl_base_activity, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.abl_team_inner, "field 'mInnerAppBarLayout'");
    target.mInnerAppBarLayout = finder.castView(view, R.id.abl_team_inner, "field 'mInnerAppBarLayout'");
    view = finder.findRequiredView(source, R.id.biv_team_logo, "field 'mTeamLogoView'");
    target.mTeamLogoView = finder.castView(view, R.id.biv_team_logo, "field 'mTeamLogoView'");
    view = finder.findRequiredView(source, R.id.pb_favorite_spinner, "field 'mFavoritesProgress'");
    target.mFavoritesProgress = finder.castView(view, R.id.pb_favorite_spinner, "field 'mFavoritesProgress'");
    view = finder.findRequiredView(source, R.id.iv_favorite_icon, "field 'mFavoritesButton'");
    target.mFavoritesButton = finder.castView(view, R.id.iv_favorite_icon, "field 'mFavoritesButton'");
    view = finder.findRequiredView(source, R.id.rgc_recent_game, "field 'mRecentGameCard'");
    target.mRecentGameCard = finder.castView(view, R.id.rgc_recent_game, "field 'mRecentGameCard'");
    view = finder.findRequiredView(source, R.id.nec_next_event, "field 'mNextEventCard'");
    target.mNextEventCard = finder.castView(view, R.id.nec_next_event, "field 'mNextEventCard'");
    view = finder.findRequiredView(source, R.id.rl_team_container, "field 'mTeamContainer'");
    target.mTeamContainer = finder.castView(view, R.id.rl_team_container, "field 'mTeamContainer'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, and leaves the views themselves
   * untouched.
   */
  @Override public void unbind(T target) {
    target.mTeamTools = null;
    target.mProgressOverlay = null;
    target.mCollapsingToolbarLayout = null;
    target.mInnerToolbar = null;
    target.mAppBarLayout = null;
    target.mInnerAppBarLayout = null;
    target.mTeamLogoView = null;
    target.mFavoritesProgress = null;
    target.mFavoritesButton = null;
    target.mRecentGameCard = null;
    target.mNextEventCard = null;
    target.mTeamContainer = null;
  }
}
