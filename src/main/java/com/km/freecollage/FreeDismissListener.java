/*
 * Click handler that closes the Dialog given to its constructor when clicked; no other state
 * changes.
 */
package com.km.freecollage;

import android.app.Dialog;
import android.view.View;

class FreeDismissListener implements View.OnClickListener {
    final StickerActivityFreeCollage activity;
    final Dialog dialog;

    FreeDismissListener(
            StickerActivityFreeCollage stickeractivityfreecollage,
            Dialog parentDialog) {
        super();
        activity = stickeractivityfreecollage;
        dialog = parentDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
