package com.km.fotogrids;

import com.km.drawonphotolib.DrawOnPhotoController;
import com.km.freecollage.utils.ActivityHelper;

/**
 * Keeps the colour picked in the drawing panel as the brush colour; either way the panel's
 * overlay stops taking clicks.
 */
class DrawOnPhotoListener implements DrawOnPhotoController.OnColorSelectedListener {
    final GridCollageStickerActivity activity;

    DrawOnPhotoListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(DrawOnPhotoController controller, int color) {
        ActivityHelper.setBrushColor(activity, color);
        activity.stickerView.setDrawColor(color);
        activity.colorContainer.setClickable(false);
    }

    @Override
    public void onCancel(DrawOnPhotoController controller) {
        activity.colorContainer.setClickable(false);
    }
}
