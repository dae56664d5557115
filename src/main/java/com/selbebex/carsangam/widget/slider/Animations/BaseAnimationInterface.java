/*
 * Four callbacks around a slide change, two for the leaving view and two for the arriving one.
 */
package com.selbebex.carsangam.widget.slider.Animations;

import android.view.View;

public interface BaseAnimationInterface {
    public void onPrepareCurrentItemLeaveScreen(View current);

    public void onCurrentItemDisappear(View current);

    public void onPrepareNextItemShowInScreen(View next);

    public void onNextItemAppear(View next);
}
