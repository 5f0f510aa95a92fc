/*
 * Color helpers: one rescales a color's HSV brightness, the others load drawables from resources
 * and tint them. Every tint path ends in setDrawableTintColor, which mutates the drawable and
 * applies the tint through DrawableCompat, and the resource-id variants first resolve the color id
 * with ContextCompat.getColor and delegate to their int-color counterparts.
 */
package com.brareno.android.utils.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class ColorUtils {
  private ColorUtils(){}

  public static int changeBrightness(int srcColor, float percent){
    float[] hsv = new float[3];
    // Only the value channel hsv[2], ranging 0 to 1, is changed; hue and saturation are kept as
    // they are.
    Color.colorToHSV(srcColor, hsv);

    // A percent of 1 or more takes the brighten branch, which shrinks the gap to full brightness:
    // value 0.6 at percent 2 becomes 1 - 0.4/2 = 0.8, percent 1 leaves it unchanged, and white
    // stays white.
    if (percent < 1.0f) {
      // Darkening scales value proportionally: 0.8 at percent 0.5 becomes 0.4, and percent 0 gives
      // black.
      hsv[2] *= percent;
    } else {
      // brighten, including white
      hsv[2] = 1.0f - (1.0f - hsv[2]) / percent;
    }

    // The single-argument HSVToColor returns a fully opaque color, so the source alpha is not
    // carried over.
    return Color.HSVToColor(hsv);
  }

    /*
     * Tints a mutated, wrapped copy of the given drawable with the given color.
     */
    public static void setDrawableTintColor(Drawable drawable, int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrappedDrawable, color);
    }

    public static void setDrawableTintColor(Context context, Drawable drawable, int colorResId) {
        setDrawableTintColor(drawable, ContextCompat.getColor(context, colorResId));
    }

  public static Drawable getDrawableWithTintColor(Context context, int drawableResId, int color) {
    Drawable drawable = ContextCompat.getDrawable(context, drawableResId);

    setDrawableTintColor(drawable, color);

    return drawable;
  }

  public static Drawable getDrawableWithTintColorRes(Context context, int drawableResId, int colorResId) {
    return ColorUtils.getDrawableWithTintColor(
            context,
            drawableResId,
            ContextCompat.getColor(context, colorResId)
    );
  }

  public static Drawable getDrawableCopyWithTintColor(Context context, int drawableResId, int color) {
    // mutate() runs here and again inside setDrawableTintColor; on an already mutated drawable the
    // second call has no further effect.
    Drawable drawable = ContextCompat.getDrawable(context, drawableResId).mutate();

    setDrawableTintColor(drawable, color);

    return drawable;
  }

  public static Drawable getDrawableCopyWithTintColorRes(Context context, int drawableResId, int colorResId) {
    return ColorUtils.getDrawableCopyWithTintColor(
            context,
            drawableResId,
            ContextCompat.getColor(context, colorResId)
    );
  }
}
