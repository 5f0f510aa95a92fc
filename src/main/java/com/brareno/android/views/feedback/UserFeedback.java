/*
 * The contract for giving users feedback: error, confirm and info messages, each given as text or
 * as a string resource id and shown in an activity or on a particular view. Activity-anchored
 * calls also have forms that take an action button style and a click listener. cancel dismisses
 * feedback, and setStyle changes how later messages look. CroutonDisplay and SnackbarDisplay
 * implement it, and FeedbackDisplay forwards it to one of them.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.view.View;

public interface UserFeedback {

    //region Activity
    void showError(CharSequence msg, Activity activity);
    void showError(int stringResId, Activity activity);
    void showError(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener);
    void showError(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener);

    void showConfirm(CharSequence msg, Activity activity);
    void showConfirm(int resId, Activity activity);
    void showConfirm(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener);
    void showConfirm(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener);

    void showInfo(CharSequence msg, Activity activity);
    void showInfo(int stringResId, Activity activity);
    void showInfo(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener);
    void showInfo(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener);
    //endregion


    //region View
    void showError(CharSequence msg, View view);
    void showError(int stringResId, View view);

    void showConfirm(CharSequence msg, View view);
    void showConfirm(int resId, View view);

    void showInfo(CharSequence msg, View view);
    void showInfo(int stringResId, View view);
    //endregion



    void cancel();

    /**
     * In every implementation shown, a null style restores the defaults.
     */
    void setStyle(Style style);
}
