/*
 * Click handler that removes the given item from the sticker view and then dismisses the alert it
 * belongs to.
 */
package com.km.freecollage;

import android.app.AlertDialog;
import android.view.View;

class ItemRemoveListener implements View.OnClickListener {
    final StickerActivity activity;
    final Object item;
    final AlertDialog dialog;

    ItemRemoveListener(StickerActivity stickeractivity, Object obj, AlertDialog alertdialog) {
        super();
        activity = stickeractivity;
        item = obj;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        activity.stickerView.removeSticker(item);
        dialog.dismiss();
    }
}
