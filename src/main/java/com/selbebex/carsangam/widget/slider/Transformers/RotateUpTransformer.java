package com.selbebex.carsangam.widget.slider.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 *
 * A ViewPager transformation that rotates the pages upwards like if they
 * were on a carrousel.
 *
 */
public class RotateUpTransformer extends BaseTransformer
{
	/**
	 * Degrees per page. At position 1 the page is tilted -15 degrees.
	 */
	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position)
	{
		final float width = view.getWidth();

		final float rotation = ROT_MOD * position;

		ViewHelper.setPivotX(view, width * 0.5f);
		// The pivot sits at the top centre, so the bottom edge swings while the top stays fixed.
		ViewHelper.setPivotY(view, 0f);
		// Clears any horizontal offset, leaving only the rotation.
		ViewHelper.setTranslationX(view, 0f);
		ViewHelper.setRotation(view, rotation);
	}

	@Override
	protected boolean isPagingEnabled()
	{
		return true;
	}
}
