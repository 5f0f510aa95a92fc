package com.brareno.android.app.base;

/**
 * The lifecycle calls a screen passes on to its presenter.
 */
public interface BasePresenterContract {
    void onStart();

    void onStop();

    void onDestroy();
}
