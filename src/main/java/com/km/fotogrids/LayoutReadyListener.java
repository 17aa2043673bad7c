package com.km.fotogrids;

import android.view.ViewTreeObserver;

/**
 * Lays out the grid once, after the first layout has given the canvas its size.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GridCollageStickerActivity activity;

    LayoutReadyListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.stickerView.getWidth() > 0) {
            activity.stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            GridCollageStickerActivity.callApplyDefaultGrid(activity, activity.stickerView.getWidth(), activity.stickerView.getHeight());
        }
    }
}
