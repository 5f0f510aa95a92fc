/*
 * Fills the search screen's seven view fields from the layout and clears them again. bind looks up
 * each id in the given source and casts the view to the field's type. unbind sets every field back
 * to null, so the activity no longer holds the views.
 */
package com.brareno.android.app.search;

import android.view.View;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class SearchActivity$$ViewBinder<T extends com.brareno.android.app.search.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so each
    // of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.rv_search_result, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_search_result, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.et_search, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mClearButton'");
    // mClearButton is declared as a plain View, so it needs no cast.
    target.mClearButton = view;
    view = finder.findRequiredView(source, R.id.pb_searching, "field 'mProgressIndicator'");
    target.mProgressIndicator = finder.castView(view, R.id.pb_searching, "field 'mProgressIndicator'");
    view = finder.findRequiredView(source, R.id.tv_no_results, "field 'mNoResultsView'");
    target.mNoResultsView = finder.castView(view, R.id.tv_no_results, "field 'mNoResultsView'");
    view = finder.findRequiredView(source, R.id.rl_search_zero_state, "field 'mSearchZeroState'");
    target.mSearchZeroState = finder.castView(view, R.id.rl_search_zero_state, "field 'mSearchZeroState'");
    view = finder.findRequiredView(source, R.id.iv_search_zero_state, "field 'mSearchZeroStateImg'");
    target.mSearchZeroStateImg = finder.castView(view, R.id.iv_search_zero_state, "field 'mSearchZeroStateImg'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSearchView = null;
    target.mClearButton = null;
    target.mProgressIndicator = null;
    target.mNoResultsView = null;
    target.mSearchZeroState = null;
    target.mSearchZeroStateImg = null;
  }
}
