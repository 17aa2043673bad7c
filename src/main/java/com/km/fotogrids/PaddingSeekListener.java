/*
 * Ties the padding slider to the canvas: every progress change, whether from the user or from
 * code, becomes the gap of every photo.
 */
package com.km.fotogrids;

import android.widget.SeekBar;

/**
 * Sets the gap around every photo.
 */
class PaddingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GridCollageStickerActivity activity;

    PaddingSeekListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.stickerView.setBlockPadding(progress);
        // setBlockPadding only stores the value, so the redraw has to be asked for here.
        activity.stickerView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
