/*
 * Applies the activity's selected effect and parameters to its input bitmap on a worker thread,
 * between showing and dismissing the activity's progress dialog, then redraws the preview holding
 * the result.
 */
package com.km.collagemania;

import android.os.AsyncTask;

class EffectsRenderTask extends AsyncTask<Void, Void, Void> {
  final EffectsActivity activity;

  EffectsRenderTask(EffectsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected void onPreExecute() {
    activity.progressDialog.show();
  }

  @Override
  protected Void doInBackground(Void... params) {

    if (activity.inputBitmap != null) {
      activity.filterEngine.setSource(activity.inputBitmap);
      activity.previewView.setBitmap(
          activity.filterEngine.applyFilter(activity.selectedEffect, "0", activity.effectParams));
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void res) {
    activity.progressDialog.dismiss();
    activity.previewView.invalidate();
  }
}
