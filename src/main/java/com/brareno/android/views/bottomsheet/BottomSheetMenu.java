/*
 * Builds a bottom-sheet dialog that holds a ListView over the adapter set beforehand. A row tap
 * passes the row id to the item listener and dismisses the fragment, and each dismissal is passed
 * on to the dismiss listener. The setters must run before the dialog is created, because
 * onCreateDialog reads the context and adapter only at that point.
 */
package com.brareno.android.views.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A menu in a bottom sheet: a list of the adapter's rows. Picking a row calls the item click
 * listener with the row's item id (the adapter's getItemId) as "which", then closes the sheet.
 */
public class BottomSheetMenu extends BottomSheetDialogFragment {
    private Context mContext;
    private ListAdapter mAdapter;
    private DialogInterface.OnClickListener mOnItemClickListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(DialogInterface.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = mContext != null ? mContext : getActivity();
        final BottomSheetDialog dialog = new BottomSheetDialog(context, getTheme());
        ListView list = new ListView(context);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    // The long row id is narrowed to int, so an id outside int range wraps.
                    mOnItemClickListener.onClick(dialog, (int) id);
                }
                // This closes the sheet even when no listener is set, and the dismissal then
                // reaches onDismiss below.
                dismiss();
            }
        });
        dialog.setContentView(list);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismissal handling and receives the dialog,
        // not the fragment.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
