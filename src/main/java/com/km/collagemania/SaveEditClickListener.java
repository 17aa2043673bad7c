/*
 * Prepares a sticker image for editing. The sticker becomes the selection, and a save path for the
 * edited result is recorded on the activity. Then the effects screen opens with the sticker's
 * image path, so the sticker must be an ImageSticker.
 */
package com.km.collagemania;

import android.app.Dialog;
import android.view.View;

import com.km.collagemania.Objects.ImageSticker;
import com.km.collagemania.core.AppPaths;

import java.io.File;

class SaveEditClickListener implements View.OnClickListener {
    final StickerActivity activity;
    final Object sticker;
    final Dialog dialog;

    SaveEditClickListener(StickerActivity activity, Object sticker, Dialog dialog) {
        this.activity = activity;
        this.sticker = sticker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.selectedSticker = sticker;
        // The path is only built here and nothing is created on disk. It has the form
        // basePath/Edit_<millis>/<millis>.png, and the two clock reads may differ.
        File saveFile = new File(AppPaths.basePath + File.separator + "Edit_" + System.currentTimeMillis() + File.separator + System.currentTimeMillis() +".png");
        if(saveFile != null){
            activity.savePath = saveFile.getAbsolutePath();
        }
        String imagePath = ((ImageSticker) sticker).getImagePath();
        activity.openEffects(imagePath);
        dialog.dismiss();
    }
}
