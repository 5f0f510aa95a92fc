package com.brareno.android.views.iconstring;

/**
 * The icon glyphs of the icon font that GlyphishIconTextView draws them with.
 */
public enum IconString {
    REPLY("\u21A9"),
    REPLY_ALL("\u21C7"),
    FORWARD("\u21AA"),
    TRASH("\u2716");

    private final String mGlyph;

    IconString(String glyph) {
        mGlyph = glyph;
    }

    public String getGlyph() {
        return mGlyph;
    }
}
