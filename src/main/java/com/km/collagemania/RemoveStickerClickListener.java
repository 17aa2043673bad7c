/*
 * Removes the given sticker from the activity's sticker view when its button is tapped, then
 * closes the dialog that offered the action.
 */
package com.km.collagemania;

import android.app.Dialog;
import android.view.View;

class RemoveStickerClickListener implements View.OnClickListener {
    final StickerActivity activity;
    final Object sticker;
    final Dialog dialog;

    RemoveStickerClickListener(StickerActivity activity, Object sticker, Dialog dialog) {
        this.activity = activity;
        this.sticker = sticker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.stickerView.removeSticker(sticker);
        activity.stickerView.invalidate();
        dialog.dismiss();
    }
}
