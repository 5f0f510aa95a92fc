package com.brareno.android.views.bottomsheet;

import android.content.DialogInterface;

import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;

import java.util.List;

/**
 * A screen that can show a bottom-sheet menu of simple items. The listener's "which" is the id of
 * the item picked.
 */
public interface BottomSheetHolder {
    void setBottomSheetItems(List<BaseSimpleListItem> menuItems);

    void setItemSelectedListener(DialogInterface.OnClickListener listener);

    void setSheetDismissedListener(DialogInterface.OnDismissListener listener);

    void showBottomSheet();

    void dismissBottomSheet();
}
