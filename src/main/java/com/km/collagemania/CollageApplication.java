package com.km.collagemania;

import android.app.Application;

import com.km.fbcover.loader.SharedImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises both image loaders once per process, before any screen loads a sticker.
 */
public class CollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SharedImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
