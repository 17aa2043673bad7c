/*
 * Filter button handler for a photo's dialog. It records the photo as the selection and picks a
 * new output path. It then starts the effects screen with the photo's path as input and that path
 * as output.
 */
package com.km.freecollage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.km.collagemania.EffectsActivity;
import com.km.freecollage.sticker.Photo;

import java.io.File;

/**
 * Sends the photo to EffectsActivity for request code 200; the result is written to
 * pendingImagePath, where the result handler reads it.
 */
class FilterPhotoListener implements View.OnClickListener {
    final StickerActivityFreeCollage activity;
    final Object item;
    final Dialog dialog;

    FilterPhotoListener(StickerActivityFreeCollage stickeractivityfreecollage, Object obj, Dialog parentDialog) {
        super();
        activity = stickeractivityfreecollage;
        item = obj;
        dialog = parentDialog;
    }

    public void onClick(View view) {
        activity.selectedObject = item;
        // A millisecond timestamp gives each tap a new file name in the cache folder.
        activity.pendingImagePath = new File(CollageConfig.CACHE_DIR + System.currentTimeMillis() + ".jpeg").getAbsolutePath();
        Intent intent = new Intent(activity, EffectsActivity.class);
        // Precondition: the item must be a Photo, or this cast throws ClassCastException.
        intent.putExtra("inputpath", ((Photo) item).getImagePath());
        intent.putExtra("savepath", activity.pendingImagePath);
        activity.startActivityForResult(intent, 200);
        dialog.dismiss();
    }
}
