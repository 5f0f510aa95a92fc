/*
 * Shows error, confirm and info messages as support-library Snackbars, each styled from a
 * StyleEntry that holds background, text color, text size and duration. Activity-anchored calls
 * look up the activity's content view and hand it to the view-anchored methods. Variants with a
 * button add it in setupActionButton, and that method then shows the snackbar. Every snackbar is
 * shown through showSnackbar, which records it in mShowingSnackbar and clears the record on
 * dismissal, so cancel can dismiss the latest one. One instance is kept in a static field. Its
 * default entries are built from color resources, and setStyle either swaps in the caller's
 * entries or rebuilds those defaults.
 */
package com.brareno.android.views.feedback;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.views.R;

public final class SnackbarDisplay implements UserFeedback {

    /**
     * These defaults are copied into the style entries, and style() later applies them to each
     * snackbar.
     */
    private static final int ERROR_DURATION = Snackbar.LENGTH_LONG;
    private static final int CONFIRM_DURATION = Snackbar.LENGTH_LONG;
    private static final int INFO_DURATION = Snackbar.LENGTH_LONG;

    /**
     * style() applies this size in dip units.
     */
    private static final float TEXT_SIZE = 16f;

    /**
     * These fields hold the entries that style() reads for each kind. setStyle stores the caller's
     * entry objects by reference, so later changes the caller makes to those objects affect
     * snackbars shown afterwards.
     */
    private Style.StyleEntry mErrorStyle;
    private Style.StyleEntry mConfirmStyle;
    private Style.StyleEntry mInfoStyle;

    private Context mContext;

    private static SnackbarDisplay sInstance;

    /**
     * Holds the last snackbar passed to showSnackbar, or null once that snackbar has been
     * dismissed.
     */
    private Snackbar mShowingSnackbar;

    /**
     * The default entries are built here because reading the color resources needs the context.
     */
    private SnackbarDisplay(Context context) {
        mContext = context;
        setupDefaultStyles();
    }

    /**
     * Only the first call creates the instance and keeps its context. Later calls ignore the
     * context they pass.
     */
    public static SnackbarDisplay getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SnackbarDisplay(context);
        }

        return sInstance;
    }

    /**
     * Returns the activity's content view, or null when the activity, its window or its decor view
     * is null. Only the action-button variants check for that null; the plain view variants pass
     * their view straight to Snackbar.make.
     */
    private View getBaseView(Activity activity) {
        return (activity == null || activity.getWindow() == null ||
                activity.getWindow().getDecorView() == null) ? null :
                activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * The entry's duration replaces the LENGTH_LONG given to make(), so the style decides how long
     * the snackbar stays. The text is found by
     * R.id.snackbar_text, which relies on the support library's snackbar layout.
     */
    private Snackbar style(Style.StyleEntry style, Snackbar snackbar) {
        View snackbarView = snackbar.getView();

        snackbarView.setBackgroundColor(style.background);

        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(style.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);

        snackbar.setDuration(style.duration);

        return snackbar;
    }

    /**
     * Builds new entry objects every time. Because of that, setStyle(null) does not reuse entries
     * a caller may have changed, and all three entries share the same text color resource.
     */
    private void setupDefaultStyles() {
        mErrorStyle = new Style.StyleEntry();
        mErrorStyle.background = mContext.getResources().getColor(R.color.snackbar_error);
        mErrorStyle.duration = ERROR_DURATION;
        mErrorStyle.textColor = mContext.getResources().getColor(R.color.snackbar_text_color);
        mErrorStyle.textSize = TEXT_SIZE;

        mConfirmStyle = new Style.StyleEntry();
        mConfirmStyle.background = mContext.getResources().getColor(R.color.snackbar_confirm);
        mConfirmStyle.duration = CONFIRM_DURATION;
        mConfirmStyle.textColor = mContext.getResources().getColor(R.color.snackbar_text_color);
        mConfirmStyle.textSize = TEXT_SIZE;

        mInfoStyle = new Style.StyleEntry();
        mInfoStyle.background = mContext.getResources().getColor(R.color.snackbar_info);
        mInfoStyle.duration = INFO_DURATION;
        mInfoStyle.textColor = mContext.getResources().getColor(R.color.snackbar_text_color);
        mInfoStyle.textSize = TEXT_SIZE;
    }

    /**
     * With a null view nothing is shown. Otherwise the snackbar is styled as an error, and
     * setupActionButton adds the button and shows it.
     */
    private void showError(CharSequence msg, View view, Style.StyleActionButton style, View.OnClickListener listener) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
            style(mErrorStyle, snackbar);
            setupActionButton(snackbar, style, listener);
        }
    }

    @Override
    public void showError(CharSequence msg, Activity activity) {
        // Resolves the activity's content view and then follows the view-anchored path.
        showError(msg, getBaseView(activity));
    }

    @Override
    public void showError(int stringResId, Activity activity) {
        showError(stringResId, getBaseView(activity));
    }

    @Override
    public void showError(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        showError(msg, getBaseView(activity), style, listener);
    }

    @Override
    public void showError(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        showError(stringResId, getBaseView(activity), style, listener);
    }

    @Override
    public void showConfirm(CharSequence msg, Activity activity) {
        showConfirm(msg, getBaseView(activity));
    }

    @Override
    public void showConfirm(int stringResId, Activity activity) {
        showConfirm(stringResId, getBaseView(activity));
    }

    @Override
    public void showConfirm(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        showConfirm(msg, getBaseView(activity), style, listener);
    }

    @Override
    public void showConfirm(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        showConfirm(stringResId, getBaseView(activity), style, listener);
    }

    @Override
    public void showInfo(CharSequence msg, Activity activity) {
        showInfo(msg, getBaseView(activity));
    }

    @Override
    public void showInfo(int stringResId, Activity activity) {
        showInfo(stringResId, getBaseView(activity));
    }

    @Override
    public void showInfo(CharSequence msg, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        showInfo(msg, getBaseView(activity), style, listener);
    }

    @Override
    public void showInfo(int stringResId, Activity activity, Style.StyleActionButton style, View.OnClickListener listener) {
        showInfo(stringResId, getBaseView(activity), style, listener);
    }

    @Override
    public void showError(CharSequence msg, View view) {
        // There is no null check here, so the caller must supply a view that Snackbar.make can
        // attach to.
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        showSnackbar(style(mErrorStyle, snackbar));
    }

    @Override
    public void showError(int stringResId, View view) {
        Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
        showSnackbar(style(mErrorStyle, snackbar));
    }

    /**
     * This overload does the same as the text-based one above, but takes a string resource id that
     * Snackbar.make resolves.
     */
    private void showError(int stringResId, View view, Style.StyleActionButton style, View.OnClickListener listener) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
            style(mErrorStyle, snackbar);
            setupActionButton(snackbar, style, listener);
        }
    }

    @Override
    public void showConfirm(CharSequence msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        showSnackbar(style(mConfirmStyle, snackbar));
    }

    @Override
    public void showConfirm(int resId, View view) {
        Snackbar snackbar = Snackbar.make(view, resId, Snackbar.LENGTH_LONG);
        showSnackbar(style(mConfirmStyle, snackbar));
    }

    /**
     * This is the confirm counterpart of the error action variant, using the confirm entry and
     * showing nothing for a null view.
     */
    private void showConfirm(CharSequence msg, View view, Style.StyleActionButton style, View.OnClickListener listener) {

        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
            style(mConfirmStyle, snackbar);
            setupActionButton(snackbar, style, listener);
        }
    }

    /**
     * Same as the text-based confirm action variant, but the message comes from a resource id.
     */
    private void showConfirm(int stringResId, View view, Style.StyleActionButton style, View.OnClickListener listener) {

        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
            style(mConfirmStyle, snackbar);
            setupActionButton(snackbar, style, listener);
        }
    }

    @Override
    public void showInfo(CharSequence msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        showSnackbar(style(mInfoStyle, snackbar));

    }

    @Override
    public void showInfo(int stringResId, View view) {
        Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
        showSnackbar(style(mInfoStyle, snackbar));
    }

    /**
     * This is the info counterpart of the action variants, using the info entry and showing
     * nothing for a null view.
     */
    private void showInfo(CharSequence msg, View view, Style.StyleActionButton style, View.OnClickListener listener) {

        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
            style(mInfoStyle, snackbar);
            setupActionButton(snackbar, style, listener);
        }
    }

    private void showInfo(int stringResId, View view, Style.StyleActionButton style, View.OnClickListener listener) {
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, stringResId, Snackbar.LENGTH_LONG);
            style(mInfoStyle, snackbar);
            setupActionButton(snackbar, style, listener);
        }
    }

    /**
     * The button style must be non-null. Its textColor colors only the action text, and the
     * message keeps the entry's text color. Showing happens here, so callers do not call show
     * themselves.
     */
    private void setupActionButton(Snackbar snackbar, Style.StyleActionButton style, View.OnClickListener listener) {
        snackbar.setAction(style.buttonText, listener);
        snackbar.setActionTextColor(style.textColor);
        showSnackbar(snackbar);
    }

    /**
     * The snackbar is recorded before show() is called, so a cancel issued right after showing can
     * reach it.
     */
    private void showSnackbar(Snackbar snackbar) {
        mShowingSnackbar = snackbar;
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // The identity check keeps a newer snackbar recorded. For example, if A is shown
                // and then B, the field holds B, and when A is later dismissed the field stays B.
                if (mShowingSnackbar == snackbar) {
                    mShowingSnackbar = null;
                }
            }
        });
        snackbar.show();
    }

    @Override
    public void cancel() {
        // Only the most recently shown, not yet dismissed snackbar is dismissed.
        if(mShowingSnackbar != null) {
            mShowingSnackbar.dismiss();
        }
    }

    @Override
    public void setStyle(Style style) {

        // A null style rebuilds fresh default entries through setupDefaultStyles.
        if(style == null) {
            setupDefaultStyles();
            return;
        }

        // All three entries must be non-null, because style() reads their fields on every show.
        mErrorStyle = style.error;
        mConfirmStyle = style.confirm;
        mInfoStyle = style.info;

    }
}
