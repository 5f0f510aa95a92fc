/*
 * Binds recipient rows with a name and an avatar (the team icon, a default picture, or a thumbnail
 * loaded by Glide) and filters them by name. mUnfilteredItems is the list given to
 * setUnfilteredItems and is the source of every filtering. mItems is what is shown: each filter
 * result replaces it, and removeItem changes only mItems.
 */
package com.brareno.turtleland.android.messaging.compose;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.turtleland.android.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recipients still available to pick. The unfiltered list is the compose screen's own list;
 * the filter shows the entries whose name holds the typed text, in any case.
 */
public class RecipientListAdapter extends BaseAdapter<RecipientListItem, RecipientListAdapter.ViewHolder> implements Filterable {

	/**
	 * Supplies the roster and default-user drawables and the context Glide loads with.
	 */
	private MessageComposeActivity mActivity;
	/**
	 * Starts empty, so filtering before setUnfilteredItems finds nothing.
	 */
	private ArrayList<RecipientListItem> mUnfilteredItems = new ArrayList<RecipientListItem>();
	/**
	 * Created on first request and reused afterwards.
	 */
	private Filter mFilter;

	public RecipientListAdapter(MessageComposeActivity activity) {
		mActivity = activity;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.row_recipient;
	}

	@Override
	public ViewHolder getViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewData(ViewHolder holder, int position, RecipientListItem item) {
		holder.mName.setText(getName(item));
		if (item.mIsTeamList) {
			holder.mAvatar.setImageDrawable(mActivity.mRosterIcon);
		} else if (TextUtils.isEmpty(item.mThumbnailUrl)) {
			holder.mAvatar.setImageDrawable(mActivity.mDefaultUser);
		} else {
			// The default picture shows until the thumbnail has loaded, and stays if loading
			// fails.
			Glide.with(mActivity).load(item.mThumbnailUrl).placeholder(mActivity.mDefaultUser).into(holder.mAvatar);
		}
	}

	/**
	 * Shows the whole list; later removals from it are seen by the next filtering.
	 */
	public void setUnfilteredItems(ArrayList<RecipientListItem> items) {
		mUnfilteredItems = items;
		setItems(items);
	}

	public void removeItem(int position) {
		// position refers to the list as currently shown, which may be a filter result.
		mItems.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// A null or blank query becomes "", which every name contains, so the whole
					// list shows. "  ANN" becomes "ann" and matches "Joanne Smith".
					String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
					List<RecipientListItem> found = new ArrayList<RecipientListItem>();
					// Filtering runs on a worker thread, so the loop reads a copy rather than the
					// shared list.
					for (RecipientListItem item : new ArrayList<RecipientListItem>(mUnfilteredItems)) {
						if (getName(item).toLowerCase(Locale.getDefault()).contains(query)) {
							found.add(item);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Runs on the UI thread. The shown list is replaced by the result, so later
					// removeItem calls act on the filtered list.
					mItems = (List<RecipientListItem>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}

	private static String getName(RecipientListItem item) {
		// "Ann" with an empty last name gives "Ann" after the trailing space is trimmed.
		return (item.mFirstName + " " + item.mLastName).trim();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mAvatar;
		TextView mName;

		ViewHolder(View view) {
			super(view);
			mAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
			mName = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
