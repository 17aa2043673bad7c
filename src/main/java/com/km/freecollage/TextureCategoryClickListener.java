/*
 * Reacts to a tap on a texture thumbnail. It maps the view id to a texture resource, loads it
 * through the activity and shows it on the activity's canvas, or shows a toast if loading gives
 * null.
 */
package com.km.freecollage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.km.collagemania.R;
import com.km.freecollage.utils.BackgroundPresets;

class TextureCategoryClickListener implements View.OnClickListener {
    final StickerActivityFreeCollage activity;

    TextureCategoryClickListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    /**
     * Texture thumbnails have ids from 1000: id 1003 selects textures[3].
     */
    public void onClick(View view) {
        // textureId is stored before loading, so it changes even when the load fails.
        activity.textureId = BackgroundPresets.textures[view.getId() - 1000];
        Bitmap bitmap = activity.loadTexture(activity.textureId);
        if (bitmap != null) {
            activity.stickerView.setTexture(bitmap);
            activity.stickerView.invalidate();
        } else {
            Toast.makeText(activity, R.string.unable_to_set_background_at_this_time, Toast.LENGTH_SHORT).show();
        }
    }
}
