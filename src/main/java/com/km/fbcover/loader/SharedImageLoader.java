/*
 * Lazily creates a single process-wide SharedImageLoader using double-checked locking on
 * ImageLoader.class; volatile makes the finished instance visible to other threads.
 */
package com.km.fbcover.loader;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SharedImageLoader extends ImageLoader {

	private static volatile SharedImageLoader instance = null;

	public static SharedImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new SharedImageLoader();
				}
			}
		}
		return instance;
	}

}
