/*
 * Contract for any object able to hand back a Bitmap.
 */
package com.selbebex.carsangam.widget.ImageZoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable
{
    Bitmap getBitmap();
}
