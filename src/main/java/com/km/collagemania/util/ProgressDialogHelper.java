package com.km.collagemania.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.km.collagemania.R;

/**
 * A "please wait" dialog that shows itself as it is made.
 */
public class ProgressDialogHelper {
    private final ProgressDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
