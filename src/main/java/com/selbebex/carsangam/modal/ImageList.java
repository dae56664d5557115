/*
 * Pairs a Bitmap with a mutable flag saying whether it counts as added. Both values are set in the
 * constructor and can be replaced later through setters.
 */
package com.selbebex.carsangam.modal;

import android.graphics.Bitmap;

public class ImageList {
	
	private Bitmap bitmap;
	private boolean isAdded;
	
	public ImageList(Bitmap bitmap, boolean isAdded) {
		this.bitmap = bitmap;
		this.isAdded = isAdded;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isAdded() {
		return isAdded;
	}

	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}
}
