/*
 * SeekBar callback that applies the bar's progress as a corner radius to the activity's selected
 * grid item, or to the whole sticker view when nothing is selected. It then redraws the view.
 */
package com.km.fotogrids;

import android.widget.SeekBar;

/**
 * Rounds the corners of the selected photo, or of every photo when none is selected.
 */
class CornerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GridCollageStickerActivity activity;

    CornerSeekListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.selectedItem != null) {
            // Progress becomes the radius unchanged, so the bar's maximum is the largest radius.
            activity.selectedItem.setCornerRadius(progress);
        } else {
            activity.stickerView.setCornerRadius(progress);
        }
        // Redraws in both cases; the start and stop of a drag need no work because each change is
        // applied at once.
        activity.stickerView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
