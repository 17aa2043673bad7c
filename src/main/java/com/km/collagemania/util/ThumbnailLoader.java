package com.km.collagemania.util;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.km.collagemania.core.AppPaths;

/**
 * Fills one tile of the effects strip with its effect's thumbnail and hides the tile's progress.
 */
public interface ThumbnailLoader {
    void loadThumbnail(AppPaths.EffectItem item, String variant, Context context, ImageButton button, ProgressBar progress);
}
