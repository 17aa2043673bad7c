package com.km.collagemania;

import android.app.Application;

import com.a.a.b.d_2;
import com.km.fbcover.loader.SharedImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises both image loaders once per process, before any screen loads a sticker.
 */
public class CollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        d_2.b().init(ImageLoaderConfiguration.createDefault(this));
        SharedImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
