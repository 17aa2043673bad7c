/*
 * Click handler that records the dialog's item as the activity's selected item, opens the gallery
 * with request code 101, then closes the dialog.
 */
package com.km.freecollage;

import android.app.Dialog;
import android.view.View;

class DialogPickListener implements View.OnClickListener {
    final StickerActivity activity;
    final Object item;
    final Dialog dialog;

    DialogPickListener(StickerActivity stickeractivity, Object obj, Dialog parentDialog) {
        super();
        activity = stickeractivity;
        item = obj;
        dialog = parentDialog;
    }

    public void onClick(View view) {
        activity.selectedItem = item;
        activity.openGallery(101);
        dialog.dismiss();
    }
}
