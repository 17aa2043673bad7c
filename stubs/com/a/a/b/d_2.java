/*
 * Stand-in for the outside image loader that the app knows as com.a.a.b.d_2: a thin subclass of
 * Universal Image Loader 1.9.5's ImageLoader under the short names the app calls. The app's
 * Application class initialises it once.
 */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {

    private static d_2 instance;

    protected d_2() {
    }

    /** The process-wide loader. */
    public static synchronized d_2 b() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** Loads on the calling thread; a plain path is read as a file. Null when it can't be loaded. */
    public Bitmap a(String uri) {
        if (uri.startsWith("/")) {
            uri = "file://" + uri;
        }
        return loadImageSync(uri);
    }

    /** Stops loading work. */
    public void c() {
        if (isInited()) {
            stop();
        }
    }

    /** Clears the memory cache. */
    public void e() {
        if (isInited()) {
            clearMemoryCache();
        }
    }

    /** Clears the disk cache. */
    public void f() {
        if (isInited()) {
            clearDiskCache();
        }
    }
}
