/*
 * A RecyclerView adapter that binds each RsvpDetailItem to a row with up to three icons, a name, a
 * response radio group and a note field. Each ViewHolder installs its listeners once. Those
 * listeners send edits to responseChanged or noteChanged, which write into the item's Rsvp,
 * recompute the modified flags and notify the activity. While a row is being bound, the holder's
 * mItem is null, so the check and setText calls made during binding are not taken as user edits.
 */
package com.brareno.turtleland.android.rsvp.detail;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.turtleland.android.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One row per RSVP being edited: the response (yes, no, maybe) and the note. Each edit goes into
 * the item's event_rsvp, sets the item's modified flags against the values it started with, and
 * tells the activity through rsvpEdited.
 */
public class RsvpDetailAdapter extends BaseAdapter<RsvpDetailItem, RsvpDetailAdapter.ViewHolder> {

    /** Radio button ids by status code: 1 yes, 2 no, 3 maybe. */
    private static final int[] RESPONSE_BUTTONS = {0, R.id.rb_rsvp_yes, R.id.rb_rsvp_no, R.id.rb_rsvp_maybe};

    /**
     * Used as the Glide context for icon loads and as the receiver of rsvpEdited.
     */
    private final RsvpDetailActivity mActivity;

    public RsvpDetailAdapter(RsvpDetailActivity activity) {
        mActivity = activity;
    }

    public List<RsvpDetailItem> getItems() {
        return mItems;
    }

    public void addItem(RsvpDetailItem item) {
        // Notifies only the new last position. For example, a third item goes in at index 2.
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_rsvp_detail;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewData(ViewHolder viewHolder, int position, RsvpDetailItem data) {
        // The holder ignores its own listeners while it shows another item's values.
        viewHolder.mItem = null;
        // A row without a persona shows an empty name instead of failing.
        viewHolder.mName.setText(data.mModel.persona == null ? "" : data.mModel.persona.getFullName());
        Rsvp rsvp = data.mModel.event_rsvp;
        // A missing Rsvp counts as status 0. Any status outside 1..3, such as 0 or 4, clears the
        // radio group, because RESPONSE_BUTTONS has four entries and entry 0 has no button.
        int status = rsvp == null ? 0 : rsvp.getRsvpStatus();
        if (status > 0 && status < RESPONSE_BUTTONS.length) {
            viewHolder.mResponse.check(RESPONSE_BUTTONS[status]);
        } else {
            viewHolder.mResponse.clearCheck();
        }
        viewHolder.mNote.setText(rsvp == null ? "" : rsvp.note);
        // The first icon is always visible. The other two are visible only when their URL is
        // non-null; an empty but non-null URL still shows, with the default image.
        showIcon(viewHolder.mIcon1, data.mUserIcon1, true);
        showIcon(viewHolder.mIcon2, data.mUserIcon2, data.mUserIcon2 != null);
        showIcon(viewHolder.mIcon3, data.mUserIcon3, data.mUserIcon3 != null);
        // mItem is set last, so listener calls triggered by the check and setText above see null
        // and do nothing.
        viewHolder.mItem = data;
    }

    private void showIcon(ImageView view, String url, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        // A null or empty URL sets the default drawable directly. Otherwise Glide loads into the
        // view with that drawable as placeholder, replacing whatever a recycled view showed.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.ic_user_default);
        } else {
            Glide.with(mActivity).load(url).placeholder(R.drawable.ic_user_default).into(view);
        }
    }

    private void responseChanged(RsvpDetailItem item, int status) {
        getRsvp(item).setRsvpStatus(status);
        // Compared with the value the item started with. Picking the original response again
        // clears the flag.
        item.mResponseModified = status != item.mOriginalResponse;
        itemEdited(item);
    }

    private void noteChanged(RsvpDetailItem item, String note) {
        getRsvp(item).note = note;
        // A null original note is treated as "". Original null, new "hi": added is true, modified
        // is false. Original "a", new "": added is false, modified is true. Original "a", new "a":
        // both are false.
        boolean changed = !TextUtils.equals(note, item.mOriginalNote == null ? "" : item.mOriginalNote);
        item.mNoteAdded = changed && TextUtils.isEmpty(item.mOriginalNote);
        item.mNoteModified = changed && !item.mNoteAdded;
        itemEdited(item);
    }

    /**
     * Creates an Rsvp on first edit for items that had none. It stays on the model, so later edits
     * and the activity see the same object.
     */
    private Rsvp getRsvp(RsvpDetailItem item) {
        if (item.mModel.event_rsvp == null) {
            item.mModel.event_rsvp = new Rsvp();
        }
        return item.mModel.event_rsvp;
    }

    private void itemEdited(RsvpDetailItem item) {
        // Recomputed from all three flags on every edit, so undoing the last change clears
        // mModified.
        item.mModified = item.mResponseModified || item.mNoteAdded || item.mNoteModified;
        mActivity.rsvpEdited();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon1;
        ImageView mIcon2;
        ImageView mIcon3;
        TextView mName;
        RadioGroup mResponse;
        EditText mNote;
        RsvpDetailItem mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon1 = (ImageView) itemView.findViewById(R.id.iv_rsvp_icon);
            mIcon2 = (ImageView) itemView.findViewById(R.id.iv_rsvp_icon_2);
            mIcon3 = (ImageView) itemView.findViewById(R.id.iv_rsvp_icon_3);
            mName = (TextView) itemView.findViewById(R.id.tv_rsvp_name);
            mResponse = (RadioGroup) itemView.findViewById(R.id.rg_rsvp_response);
            mNote = (EditText) itemView.findViewById(R.id.et_rsvp_note);

            // Maps the checked button id back to its status by scanning 1..3. clearCheck reports
            // -1, which matches no entry, so clearing the group is never taken as a response.
            mResponse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int status = 1; status < RESPONSE_BUTTONS.length; status++) {
                        if (mItem != null && RESPONSE_BUTTONS[status] == checkedId) {
                            responseChanged(mItem, status);
                        }
                    }
                }
            });
            mNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null while onBindViewData is filling the field, which keeps the bound text
                    // from being counted as an edit.
                    if (mItem != null) {
                        noteChanged(mItem, s.toString());
                    }
                }
            });
        }
    }
}
