/*
 * Dialog button callback that dismisses the colour picker and leaves the stored colours and the
 * brush unchanged.
 */
package com.km.fotogrids;

import android.content.DialogInterface;

/**
 * Closes the colour dialog without changing anything.
 */
class ColorCancelListener implements DialogInterface.OnClickListener {
    final GridCollageStickerActivity activity;

    ColorCancelListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // No preference is written here, so any colours saved earlier stay in effect.
        dialogInterface.dismiss();
    }
}
