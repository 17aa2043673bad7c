/*
 * Click handler for a button inside an alert: each click dismisses the AlertDialog handed to the
 * constructor, and nothing else happens.
 */
package com.km.freecollage;

import android.app.AlertDialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {
    final StickerActivity activity;
    final AlertDialog dialog;

    AlertDismissListener(StickerActivity stickeractivity, AlertDialog alertdialog) {
        super();
        activity = stickeractivity;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
