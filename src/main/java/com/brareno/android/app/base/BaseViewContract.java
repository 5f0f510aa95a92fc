package com.brareno.android.app.base;

/**
 * What every screen offers its presenter.
 */
public interface BaseViewContract {
    void showError(int stringResId);
}
