/*
 * Turns seek bar progress into the brush size used by the free collage's sticker view, and keeps
 * it in brushProgress too.
 */
package com.km.freecollage;

import android.widget.SeekBar;

class FreeBrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    final StickerActivityFreeCollage activity;

    FreeBrushSizeListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Values below 10 are raised to 10, so 0 gives 10 and 40 stays 40.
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
