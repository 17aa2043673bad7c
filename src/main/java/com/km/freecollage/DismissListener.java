/*
 * Click handler that dismisses the Dialog handed to its constructor; each click does only that.
 */
package com.km.freecollage;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    final StickerActivity activity;
    final Dialog dialog;

    DismissListener(StickerActivity stickeractivity, Dialog parentDialog) {
        super();
        activity = stickeractivity;
        dialog = parentDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
