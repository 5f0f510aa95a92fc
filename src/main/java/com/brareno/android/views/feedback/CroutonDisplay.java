/*
 * Shows error, confirm and info messages as Crouton notifications, with one current Crouton style
 * for each of the three kinds. The static initializer builds the default styles from a shared base
 * builder (text size 20 plus a padding dimension) that differ only in background color and all
 * last 3000 ms. setStyle either rebuilds the three styles from a caller's Style or restores those
 * defaults. Activity-anchored calls go through show, and view-anchored calls go through
 * showOnView, which attaches the crouton to a ViewGroup. One instance is kept in a static field
 * and is reached through the package-level getInstance, which FeedbackDisplay calls.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brareno.android.views.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public final class CroutonDisplay implements UserFeedback {

    /**
     * These three fields hold the styles used by every show call. They start as the static
     * defaults, and setStyle either replaces or restores them.
     */
    private de.keyboardsurfer.android.widget.crouton.Style mErrorStyle = ALERT_SHORT;
    private de.keyboardsurfer.android.widget.crouton.Style mConfirmStyle = CONFIRM_SHORT;
    private de.keyboardsurfer.android.widget.crouton.Style mInfoStyle = INFO_SHORT;

    /**
     * This context is used only to turn string resource ids into text. The messages themselves are
     * shown in the activity or view passed to each call.
     */
    private Context mContext;

    private static CroutonDisplay sInstance;

    /**
     * Size given to every base style builder, so it is the default text size for all three default
     * styles.
     */
    public static final int DEFAULT_TEXT_SIZE = 20;

    private CroutonDisplay(Context context) {
        mContext = context;
    }

    /**
     * Only the first call creates the instance and keeps its context. Later calls return that same
     * object, and the context they pass is ignored.
     */
    static CroutonDisplay getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CroutonDisplay(context);
        }

        return sInstance;
    }

    //region Default Styles
    public static final de.keyboardsurfer.android.widget.crouton.Style ALERT_SHORT;
    public static final de.keyboardsurfer.android.widget.crouton.Style CONFIRM_SHORT;
    public static final de.keyboardsurfer.android.widget.crouton.Style INFO_SHORT;

    static {
        // One builder is shared by all three defaults. Each build call comes right after
        // setDuration(3000), so all three get the same 3000 ms configuration.
        Configuration.Builder configBuilder = new Configuration.Builder();

        ALERT_SHORT = getBaseErrorStyle()
                .setConfiguration(configBuilder.setDuration(3000).build())
                .build();
        CONFIRM_SHORT = getBaseConfirmStyle()
                .setConfiguration(configBuilder.setDuration(3000).build())
                .build();
        INFO_SHORT = getBaseInfoStyle()
                .setConfiguration(configBuilder.setDuration(3000).build())
                .build();
    }
    //endregion

    //region Style Builders
    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseStyle() {
        // Returns a new builder on every call, so the background color a caller adds stays out of
        // the builders other callers get.
        return new de.keyboardsurfer.android.widget.crouton.Style.Builder()
                .setTextSize(DEFAULT_TEXT_SIZE)
                .setPaddingDimensionResId(R.dimen.crouton_padding);
    }

    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseErrorStyle() {
        return getBaseStyle().setBackgroundColorValue(0xffff4444);
    }

    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseConfirmStyle() {
        return getBaseStyle().setBackgroundColorValue(0xff99cc00);
    }

    private static de.keyboardsurfer.android.widget.crouton.Style.Builder getBaseInfoStyle() {
        return getBaseStyle().setBackgroundColorValue(0xff33b5e5);
    }
    //endregion

    @Override
    public void cancel() {
        // This cancels every crouton in the library's queue, including ones not shown through this
        // class.
        Crouton.cancelAllCroutons();
    }

    @Override
    public void setStyle(Style style) {

        // A null style brings back the three static defaults and skips the rebuild below.
        if(style == null) {
            mErrorStyle = ALERT_SHORT;
            mConfirmStyle = CONFIRM_SHORT;
            mInfoStyle = INFO_SHORT;
            return;
        }

        // Each kind gets its own configuration builder and a fresh base builder. The float text
        // size is truncated by the int cast, so 18.7 becomes 18. The entry's duration is used as
        // the Crouton duration in milliseconds, while SnackbarDisplay applies the same field as a
        // Snackbar duration. The error, confirm and info entries of the style must all be
        // non-null.
        Configuration.Builder errorConfigBuilder = new Configuration.Builder();
        mErrorStyle = getBaseStyle()
                .setBackgroundColorValue(style.error.background)
                .setTextColorValue(style.error.textColor)
                .setTextSize((int)style.error.textSize)
                .setConfiguration(errorConfigBuilder.setDuration(style.error.duration).build())
                .build();

        Configuration.Builder confirmConfigBuilder = new Configuration.Builder();
        mConfirmStyle = getBaseStyle()
                .setBackgroundColorValue(style.confirm.background)
                .setTextColorValue(style.confirm.textColor)
                .setTextSize((int)style.confirm.textSize)
                .setConfiguration(confirmConfigBuilder.setDuration(style.confirm.duration).build())
                .build();

        Configuration.Builder infoConfigBuilder = new Configuration.Builder();
        mInfoStyle = getBaseStyle()
                .setBackgroundColorValue(style.info.background)
                .setTextColorValue(style.info.textColor)
                .setTextSize((int)style.info.textSize)
                .setConfiguration(infoConfigBuilder.setDuration(style.info.duration).build())
                .build();

    }

    /**
     * Every activity-anchored variant ends here, and the crouton is shown in the given activity.
     */
    private void show(Activity activity, CharSequence msg, de.keyboardsurfer.android.widget.crouton.Style style) {
        Crouton.makeText(activity, msg, style).show();
    }

    @Override
    public void showError(CharSequence msg, Activity activity) {
        show(activity, msg, mErrorStyle);
    }

    @Override
    public void showError(int stringResId, Activity activity) {
        // The resource id is resolved through the stored context, not through the activity passed
        // in.
        show(activity, mContext.getString(stringResId), mErrorStyle);
    }

    @Override
    public void showError(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        show(activity, msg, mErrorStyle);
    }

    @Override
    public void showError(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        show(activity, mContext.getString(stringResId), mErrorStyle);
    }

    @Override
    public void showConfirm(CharSequence msg, Activity activity) {
        show(activity, msg, mConfirmStyle);
    }

    @Override
    public void showConfirm(int resId, Activity activity) {
        show(activity, mContext.getString(resId), mConfirmStyle);
    }

    @Override
    public void showConfirm(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        show(activity, msg, mConfirmStyle);
    }

    @Override
    public void showConfirm(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        show(activity, mContext.getString(stringResId), mConfirmStyle);
    }

    @Override
    public void showInfo(CharSequence msg, Activity activity) {
        show(activity, msg, mInfoStyle);
    }

    @Override
    public void showInfo(int stringResId, Activity activity) {
        show(activity, mContext.getString(stringResId), mInfoStyle);
    }

    @Override
    public void showInfo(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        show(activity, msg, mInfoStyle);
    }

    @Override
    public void showInfo(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        show(activity, mContext.getString(stringResId), mInfoStyle);
    }


    //region View based croutons
    private void showOnView(CharSequence msg, View view, de.keyboardsurfer.android.widget.crouton.Style style) {
        // Only a ViewGroup can host the crouton, so a null view or any other kind of view shows
        // nothing.
        if (view != null && view instanceof ViewGroup) {
            // The view's own context must be an Activity. A context that only wraps an activity
            // would fail this cast.
            Activity activity = (Activity) view.getContext();
            Crouton
                    .makeText(activity, msg, style, (ViewGroup) view)
                    .show();
        }
    }

    @Override
    public void showError(CharSequence msg, View view) {
        showOnView(msg, view, mErrorStyle);
    }

    @Override
    public void showError(int stringResId, View view) {
        showOnView(mContext.getString(stringResId), view, mErrorStyle);
    }

    @Override
    public void showConfirm(CharSequence msg, View view) {
        showOnView(msg, view, mConfirmStyle);
    }

    @Override
    public void showConfirm(int resId, View view) {
        showOnView(mContext.getString(resId), view, mConfirmStyle);
    }

    @Override
    public void showInfo(CharSequence msg, View view) {
        showOnView(msg, view, mInfoStyle);
    }

    @Override
    public void showInfo(int stringResId, View view) {
        showOnView(mContext.getString(stringResId), view, mInfoStyle);
    }
    //endregion
}
