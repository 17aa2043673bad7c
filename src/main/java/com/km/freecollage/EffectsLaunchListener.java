/*
 * Sends the dialog's item to EffectsActivity for editing, tells it where to write the result, and
 * closes the dialog.
 */
package com.km.freecollage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.km.collagemania.EffectsActivity;

import java.io.File;

class EffectsLaunchListener implements View.OnClickListener {
    final StickerActivity activity;
    final Object item;
    final Dialog dialog;

    EffectsLaunchListener(StickerActivity stickeractivity, Object obj, Dialog parentDialog) {
        super();
        activity = stickeractivity;
        item = obj;
        dialog = parentDialog;
    }

    public void onClick(View view) {
        activity.selectedItem = item;
        // The millisecond timestamp gives each effect output its own file name under CACHE_DIR,
        // ending in .jpeg.
        File outputFile = new File(CollageConfig.CACHE_DIR
                + System.currentTimeMillis() + ".jpeg");
        if (outputFile != null)
            activity.pendingPhotoPath = outputFile.getAbsolutePath();
        // The item must be an ImageItem, or this cast throws ClassCastException.
        String inputPath = ((ImageItem) item).getImagePath();
        Intent intent = new Intent();
        intent.putExtra("inputpath", inputPath);
        intent.putExtra("savepath", activity.pendingPhotoPath);
        intent.setClass(activity, EffectsActivity.class);
        // Request code 200 identifies this launch when the result comes back.
        activity.startActivityForResult(intent, 200);
        dialog.dismiss();
    }
}
