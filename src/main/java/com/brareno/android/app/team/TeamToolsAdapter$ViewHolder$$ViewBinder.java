/*
 * Binds a team tool row's views to its holder. bind looks up the icon, name and count views by id
 * inside source, fails if any is missing, and casts each into the matching holder field. unbind
 * drops those references.
 */
package com.brareno.android.app.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brareno.android.app.R;

public class TeamToolsAdapter$ViewHolder$$ViewBinder<T extends com.brareno.android.app.team.TeamToolsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups go in layout order, and each field is set right after its view is found, so the
   * error text names the field whose view was missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_team_tools_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.iv_team_tools_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tv_team_tool_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_team_tool_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_tool_count, "field 'mModCount'");
    target.mModCount = finder.castView(view, R.id.tv_tool_count, "field 'mModCount'");
  }

  /**
   * Clears only the three fields that bind set. After this call the holder must be bound again
   * before its views are used.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mModCount = null;
  }
}
