package com.km.fotogrids;

import android.content.DialogInterface;

/**
 * Item handler for a sticker's options; item 0 removes the sticker, the others leave it.
 */
class ImageOptionsListener implements DialogInterface.OnClickListener {
    final GridCollageStickerActivity activity;
    final Object sticker;

    ImageOptionsListener(GridCollageStickerActivity activity, Object sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            activity.stickerView.removeSticker(sticker);
            activity.stickerView.invalidate();
        }
    }
}
