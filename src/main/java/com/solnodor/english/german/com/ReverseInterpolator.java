/*
 * Maps animation progress t to |t - 1| so an animation plays backwards: 0 gives 1, 0.25 gives 0.75
 * and 1 gives 0.
 */
package com.solnodor.english.german.com;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float input) {
		return Math.abs(input-1f);
	}
}
