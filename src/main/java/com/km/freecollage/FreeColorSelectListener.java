/*
 * Handles the colour picker's result for the free collage. A chosen colour is stored through
 * ActivityHelper, and on either outcome colorContainer stops taking clicks.
 */
package com.km.freecollage;

import com.km.drawonphotolib.DrawOnPhotoController;
import com.km.freecollage.utils.ActivityHelper;

class FreeColorSelectListener implements DrawOnPhotoController.OnColorSelectedListener {
    final StickerActivityFreeCollage activity;

    FreeColorSelectListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    /**
     * Cancelling keeps the stored colour unchanged.
     */
    @Override
    public void onCancel(DrawOnPhotoController drawonphotocontroller) {
        activity.colorContainer.setClickable(false);
    }

    @Override
    public void onColorSelected(DrawOnPhotoController drawonphotocontroller, int color) {
        ActivityHelper.setBrushColor(activity, color);
        activity.colorContainer.setClickable(false);
    }
}
