/*
 * Lays out one icon glyph over a label as a single spannable text. Spans give the glyph the icon
 * font and a larger size, the label from the string resource follows on a new line, and one text
 * colour covers both. The font is loaded from the assets on first use and kept in a static field
 * shared by all instances.
 */
package com.brareno.android.views.iconstring;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text view showing an icon of the icon font (assets/fonts/glyphish.ttf) above a label, both in
 * one colour.
 */
public class GlyphishIconTextView extends TextView {
    private static final String FONT_ASSET = "fonts/glyphish.ttf";
    private static Typeface sIconFont;

    public GlyphishIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconAndText(IconString icon, int stringResId, int color) {
        if (sIconFont == null) {
            // This runs once per process; createFromAsset throws if the asset is missing.
            sIconFont = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), FONT_ASSET);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(icon.getGlyph());
        text.setSpan(new IconFontSpan(sIconFont), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover only the glyph, because the later append adds text past their exclusive
        // end; the glyph draws at 1.5 times the label's size.
        text.setSpan(new RelativeSizeSpan(1.5f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append('\n').append(getContext().getString(stringResId));
        setGravity(Gravity.CENTER);
        setTextColor(color);
        setText(text);
    }

    /**
     * Setting the typeface in both the measure and draw states keeps the glyph measured in the
     * same font it is drawn in.
     */
    private static class IconFontSpan extends MetricAffectingSpan {
        private final Typeface mTypeface;

        IconFontSpan(Typeface typeface) {
            mTypeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(mTypeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(mTypeface);
        }
    }
}
