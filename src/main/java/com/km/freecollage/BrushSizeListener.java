/*
 * Passes seek bar moves to the sticker view's brush size and stores them in the activity's
 * brushProgress.
 */
package com.km.freecollage;

import android.widget.SeekBar;

class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    final StickerActivity activity;

    BrushSizeListener(StickerActivity stickeractivity) {
        super();
        activity = stickeractivity;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Progress is clamped to at least 10, so 3 becomes 10 while 25 passes through.
        if (progress < 10)
            progress = 10;
        activity.brushProgress = progress;
        activity.stickerView.setBrushSize(activity.brushProgress);
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
