/*
 * Binds the three views FavoritesPageFragment needs (its zero-state layout, its favorites list and
 * its loading layout) from their layout ids. Binding fails, naming the field, if any view is
 * missing or has the wrong type. unbind clears the fields again.
 */
package com.brareno.android.app.favorites;

import android.view.View;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class FavoritesPageFragment$$ViewBinder<T extends FavoritesPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = finder.findRequiredView(source, R.id.ll_favorites_zero_state, "field 'mZeroState'");
    target.mZeroState = finder.castView(view, R.id.ll_favorites_zero_state, "field 'mZeroState'");
    View view1 = finder.findRequiredView(source, R.id.rv_favorites, "field 'mFavorites'");
    target.mFavorites = finder.castView(view1, R.id.rv_favorites, "field 'mFavorites'");
    View view2 = finder.findRequiredView(source, R.id.ll_favorites_teams_loading,
        "field 'mLoadingFavoritesLayout'");
    target.mLoadingFavoritesLayout = finder.castView(view2, R.id.ll_favorites_teams_loading,
        "field 'mLoadingFavoritesLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the unbound views be released with the fragment's old layout.
    target.mZeroState = null;
    target.mFavorites = null;
    target.mLoadingFavoritesLayout = null;
  }
}
