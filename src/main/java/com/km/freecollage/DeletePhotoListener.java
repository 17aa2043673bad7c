/*
 * Delete button handler for an item's dialog: it removes the given item from the canvas, then
 * closes the dialog that holds the button.
 */
package com.km.freecollage;

import android.app.Dialog;
import android.view.View;

/**
 * Removes the item from the free collage and closes the dialog.
 */
class DeletePhotoListener implements View.OnClickListener {
    final StickerActivityFreeCollage activity;
    final Object item;
    final Dialog dialog;

    DeletePhotoListener(StickerActivityFreeCollage stickeractivityfreecollage, Object obj, Dialog parentDialog) {
        super();
        activity = stickeractivityfreecollage;
        item = obj;
        dialog = parentDialog;
    }

    public void onClick(View view) {
        // Acts on the item captured when the dialog was built, not on the current selection.
        activity.stickerView.removeSticker(item);
        dialog.dismiss();
    }
}
