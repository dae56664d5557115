package com.selbebex.carsangam.widget.slider.Transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Base of the page transformers. Unless a subclass enables paging, each page is first held in
 * place (shifted back by width times position) so that onTransform alone decides how it moves.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        if (!isPagingEnabled()) {
            ViewHelper.setTranslationX(view, -view.getWidth() * position);
        }
        onTransform(view, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }
}
