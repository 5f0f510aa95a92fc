package com.brareno.android.utils.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationUtils {
	private AnimationUtils() {
	}

	/**
	 * Crossfade the supplied views, the view to hide will be completely faded
	 * out and set to view GONE, the view to show will fade in and set to view
	 * VISIBLE. The default duration used is 250ms.
	 * 
	 * @param viewToHide The view that will fade out
	 * @param viewToShow The view that will fade in
	 */
	public static void crossfadeViews(View viewToHide, View viewToShow) {
		crossfadeViews(viewToHide, viewToShow, 250);
	}

	/**
	 * Crossfade the supplied views, the view to hide will be completely faded
	 * out and set to view GONE, the view to show will fade in and set to view
	 * VISIBLE.
	 * 
	 * @param viewToHide The view that will fade out
	 * @param viewToShow The view that will fade in
	 * @param duration The duration of the animations
	 */
	public static void crossfadeViews(final View viewToHide, final View viewToShow, int duration) {
		// Make the view which should disappear fully transparent
		viewToHide.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Hide the view which is now transparent
				viewToHide.setVisibility(View.GONE);
			}
		});

		// The view starts fully transparent before it becomes visible. Otherwise it would flash at
		// its old alpha for a frame before the fade begins.
		viewToShow.setAlpha(0f);
		viewToShow.setVisibility(View.VISIBLE);
		// animate() reuses one animator per view. Clearing the listener stops a GONE listener left
		// over from an earlier hide of this view from firing when this fade ends.
		viewToShow.animate().alpha(1f).setDuration(duration).setListener(null);
	}
}
