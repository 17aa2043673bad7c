package com.km.freecollage;

import android.widget.SeekBar;

/**
 * Applies seek bar changes to the free collage brush size.
 */
class FreeBrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    final StickerActivityFreeCollage activity;

    FreeBrushSizeListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Values below 10, including 0, become 10, which sets the minimum brush size.
        if (i < 10)
            i = 10;
        activity.brushProgress = i;
        activity.stickerView.setBrushSize(activity.brushProgress);
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
