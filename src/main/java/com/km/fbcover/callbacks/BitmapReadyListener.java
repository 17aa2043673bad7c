/*
 * Callback through which implementers receive a Bitmap.
 */
package com.km.fbcover.callbacks;

import android.graphics.Bitmap;

public interface BitmapReadyListener {

	public void onBitmapReady(Bitmap bmp);

}
