/*
 * Callback pair that reports either a downloaded Bitmap or a failure.
 */
package com.selbebex.carsangam.manager;

import android.graphics.Bitmap;

public interface ImageDownloaderListener {
	public void imageDownloadComplete(Bitmap bitmap);
	public void imageDownloadFailed();
}
