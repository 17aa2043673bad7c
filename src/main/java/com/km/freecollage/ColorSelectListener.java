/*
 * Receives the result of the draw-on-photo colour picker and stores a chosen colour through
 * ActivityHelper, where the brush setup reads it back.
 */
package com.km.freecollage;

import com.km.drawonphotolib.DrawOnPhotoController;
import com.km.freecollage.utils.ActivityHelper;

class ColorSelectListener implements DrawOnPhotoController.OnColorSelectedListener {
    final StickerActivity activity;

    ColorSelectListener(StickerActivity stickeractivity) {
        super();
        activity = stickeractivity;
    }

    /**
     * Cancelling leaves the stored colour as it was.
     */
    @Override
    public void onCancel(DrawOnPhotoController drawonphotocontroller) {
    }

    @Override
    public void onColorSelected(DrawOnPhotoController drawonphotocontroller, int color) {
        ActivityHelper.setBrushColor(activity, color);
    }
}
