package com.km.fbcover.loader;

import com.a.a.b.d_2;

public class SharedImageLoader extends d_2 {

	private static volatile SharedImageLoader instance = null;

	/**
	 * Double-checked locking; volatile makes the published instance visible to other threads.
	 */
	public static SharedImageLoader getInstance() {
		if (instance == null) {
			synchronized (d_2.class) {
				if (instance == null) {
					instance = new SharedImageLoader();
				}
			}
		}
		return instance;
	}

}
