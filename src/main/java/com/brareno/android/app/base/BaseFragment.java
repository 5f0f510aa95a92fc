package com.brareno.android.app.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.ScreenViewVisible;

/**
 * A page of a BaseActivity (mActivity): reports its screen view for analytics and shows errors
 * through the activity.
 */
public abstract class BaseFragment extends Fragment {
    protected static final String TAG = BaseFragment.class.getSimpleName();

    protected BaseActivity mActivity;

    public abstract String getScreenName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().post(new ScreenViewVisible(getScreenName()));
    }

    public void showError(int stringResId) {
        mActivity.showError(stringResId);
    }
}
