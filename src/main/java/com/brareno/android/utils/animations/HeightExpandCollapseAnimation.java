/*
 * Changes a view's layout height over a set duration. On each frame it interpolates between two
 * pixel values and requests layout so the parent measures again.
 */
package com.brareno.android.utils.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from one value to another.
 */
public class HeightExpandCollapseAnimation extends Animation {
	private final View mView;
	private final int mFromHeight;
	private final int mToHeight;

	public HeightExpandCollapseAnimation(View view, int fromHeight, int toHeight, int duration) {
		mView = view;
		mFromHeight = fromHeight;
		mToHeight = toHeight;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// E.g. from 0 to 200 at interpolated time 0.25 gives 50; the cast truncates toward zero.
		mView.getLayoutParams().height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
