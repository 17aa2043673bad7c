/*
 * Handles a confirm tap in a sticker dialog. The sticker becomes the activity's selection, and the
 * activity switches to picking a regular image instead of a background. Then the image picker
 * opens and the dialog closes.
 */
package com.km.collagemania;

import android.app.Dialog;
import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener {
    final StickerActivity activity;
    final Object sticker;
    final Dialog dialog;

    ConfirmSelectionListener(StickerActivity activity, Object sticker, Dialog dialog) {
        this.activity = activity;
        this.sticker = sticker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.selectedSticker = sticker;
        activity.pickingBackground = false;
        activity.pickingImage = true;
        // The flags must be set first, because the picker is opened with the value of
        // pickingImage, which is true here.
        activity.openImagePicker(activity.pickingImage);
        dialog.dismiss();
    }
}
