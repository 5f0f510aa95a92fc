package com.brareno.android.app.base;

/**
 * The view side of a presenter whose screen may be a fragment (BaseFragment) or an activity.
 */
public interface BaseFragViewContract extends BaseViewContract {
}
