/*
 * Handles a choice in a list dialog about a sticker: the first item removes that sticker from the
 * canvas, and any other item does nothing.
 */
package com.km.collagemania;

import android.content.DialogInterface;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final StickerActivity activity;
    final Object sticker;

    RemoveConfirmListener(StickerActivity activity, Object sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // first item of the dialog removes the sticker
        if (which == 0) {
            activity.stickerView.removeSticker(sticker);
            activity.stickerView.invalidate();
        }
    }
}
