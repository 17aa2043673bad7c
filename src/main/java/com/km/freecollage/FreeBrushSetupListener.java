/*
 * After the drawing screen's first layout, installs the default pen brush on the sticker view. If
 * photos were selected, it also starts building the collage in the background.
 */
package com.km.freecollage;

import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.km.drawonphotolib.brushstyles.BrushStyle;
import com.km.drawonphotolib.drawing.BrushDrawing;
import com.km.freecollage.utils.ActivityHelper;

class FreeBrushSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerActivityFreeCollage activity;

    FreeBrushSetupListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Removing the listener first limits the brush setup and the collage task to one run,
        // since global layout fires on every later layout too.
        activity.drawingScreen.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        BrushDrawing brush = new BrushDrawing();
        brush.setColor(ActivityHelper.getBrushColor(activity));
        brush.setStrokeWidth(15f);
        brush.setBrushSize(15f);
        brush.setBrushStyle(BrushStyle.PEN);
        brush.setAlpha(Color.alpha(Color.RED));
        activity.stickerView.setDrawingObject(brush);
        activity.stickerView.invalidate();
        // The photos are decoded and placed for the canvas's size, known from here on.
        if (activity.selectedImagePaths != null && activity.selectedImagePaths.size() > 0) {
            // CollageTask is an inner class of the activity, so it is created through the activity
            // instance; a null or empty path list starts nothing.
            activity.new CollageTask().execute();
        }
    }
}
