// Stands in for BottomBar 1.3's (com.roughike:bottom-bar) tab listener: which menu item was
// selected, or selected again.
package com.roughike.bottombar;

public interface OnMenuTabClickListener {
    void onMenuTabSelected(int menuItemId);

    void onMenuTabReSelected(int menuItemId);
}
