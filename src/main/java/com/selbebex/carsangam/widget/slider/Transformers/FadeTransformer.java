/*
 * Page transformer that sets a page's alpha from its position value.
 */
package com.selbebex.carsangam.widget.slider.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FadeTransformer extends BaseTransformer {

	protected void onTransform(View view, float position) {
		// Outside [-1,1] a fixed alpha of 0.6 is used rather than zero.
		if (position < -1 || position > 1) {
			// This page is way off-screen.
			ViewHelper.setAlpha(view, 0.6f);
		} else if (position <= 0 || position <= 1) { // [-1,1] fade by distance from center
			// For example, position -0.25 gives alpha 0.75 and position 0.4 gives 0.6.
			ViewHelper.setAlpha(view, position <= 0 ? position + 1 : 1 - position);
		} else if (position == 0) {
			ViewHelper.setAlpha(view, 1);
		}
	}

}
