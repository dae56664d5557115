/*
 * Rotates a page about its vertical center line by 180 degrees per unit of position, hiding it
 * once it turns past edge-on.
 */
package com.selbebex.carsangam.widget.slider.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Class used to horizontally flip children of a ViewPager
 */
public class FlipHorizontalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float rotation = 180f * position;
        // Past ±90 degrees the back face would show; position 0.6 gives 108 degrees, so alpha
        // becomes 0.
        ViewHelper.setAlpha(view, (rotation > 90f || rotation < -90f) ? 0 : 1);
        ViewHelper.setPivotY(view, view.getHeight() * .5f);
        ViewHelper.setPivotX(view, view.getWidth() * .5f);
        ViewHelper.setRotationY(view, rotation);
    }
}
