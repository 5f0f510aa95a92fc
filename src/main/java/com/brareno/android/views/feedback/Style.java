package com.brareno.android.views.feedback;

/**
 * The look of the three message kinds for UserFeedback.setStyle.
 */
public class Style {
    public StyleEntry error;
    public StyleEntry confirm;
    public StyleEntry info;

    /**
     * Colours are ARGB values, the text size is in dp and the duration in milliseconds (or a
     * Snackbar length constant for the Snackbar display).
     */
    public static class StyleEntry {
        public int background;
        public int textColor;
        public float textSize;
        public int duration;
    }

    public static class StyleActionButton {
        public CharSequence buttonText;
        public int textColor;
    }
}
