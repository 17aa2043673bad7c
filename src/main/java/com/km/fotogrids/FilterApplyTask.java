/*
 * Runs the chosen filter on a background thread. The progress dialog opens on the UI thread first,
 * then the filter engine renders a new bitmap. The result replaces the selected photo's picture
 * before the canvas redraws.
 */
package com.km.fotogrids;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.km.collagemania.util.ProgressDialogHelper;

/**
 * Applies the chosen filter to the selected photo's original picture off the UI thread, so
 * filters never stack.
 */
class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {
    final GridCollageStickerActivity activity;
    private ProgressDialogHelper progressDialog;

    FilterApplyTask(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialogHelper(activity);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return activity.previewFilter.applyFilter(activity.selectedFilter, "0", null);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The dialog closes first, whatever the filter returned.
        progressDialog.dismiss();
        activity.selectedItem.setBitmap(result);
        activity.stickerView.invalidate();
    }
}
