/*
 * Maps the zoom slider onto the selected photo: each progress value is a percent added to the size
 * that covers the cell, and the canvas then redraws.
 */
package com.km.fotogrids;

import android.widget.SeekBar;

/**
 * Zooms the selected photo inside its cell; does nothing when no photo is selected.
 */
class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GridCollageStickerActivity activity;

    ZoomSeekListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no selection the slider still moves but changes nothing.
        if (activity.selectedItem != null) {
            activity.selectedItem.setZoom(progress);
            activity.stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
