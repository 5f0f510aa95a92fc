/*
 * Binds the nine view fields of a favorites row holder to the views in its row layout, and clears
 * them again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description if the view is absent. castView then converts the view to the field's declared type.
 * unbind nulls the same fields so the holder stops referencing the row's views.
 */
package com.brareno.android.app.favorites;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.views.bezelimageview.BezelImageView;

public class FavoritesAdapter$ViewHolder$$ViewBinder<T extends FavoritesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_row_favorite, "field 'mRow'");
    target.mRow = finder.castView(view, R.id.rl_row_favorite, "field 'mRow'");
    view = finder.findRequiredView(source, R.id.biv_context_icon, "field 'mContextIcon'");
    target.mContextIcon = finder.castView(view, R.id.biv_context_icon, "field 'mContextIcon'");
    view = finder.findRequiredView(source, R.id.tv_context_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_context_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_context_site, "field 'mSiteName'");
    target.mSiteName = finder.castView(view, R.id.tv_context_site, "field 'mSiteName'");
    view = finder.findRequiredView(source, R.id.tv_context_league, "field 'mLeagueName'");
    target.mLeagueName = finder.castView(view, R.id.tv_context_league, "field 'mLeagueName'");
    view = finder.findRequiredView(source, R.id.iv_context_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.iv_context_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.tv_context_indicator, "field 'mIndicatorText'");
    target.mIndicatorText = finder.castView(view, R.id.tv_context_indicator, "field 'mIndicatorText'");
    view = finder.findRequiredView(source, R.id.cb_favorite_select, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.cb_favorite_select, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.iv_favorite_grip, "field 'mGrip'");
    target.mGrip = finder.castView(view, R.id.iv_favorite_grip, "field 'mGrip'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind also needs a line here.
   */
  @Override public void unbind(T target) {
    target.mRow = null;
    target.mContextIcon = null;
    target.mName = null;
    target.mSiteName = null;
    target.mLeagueName = null;
    target.mIndicator = null;
    target.mIndicatorText = null;
    target.mCheckBox = null;
    target.mGrip = null;
  }
}
