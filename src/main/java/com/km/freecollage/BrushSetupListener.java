/*
 * Installs the default drawing brush once the activity's layout has been measured, then redraws
 * the sticker view.
 */
package com.km.freecollage;

import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.km.drawonphotolib.brushstyles.BrushStyle;
import com.km.drawonphotolib.drawing.BrushDrawing;
import com.km.freecollage.utils.ActivityHelper;

class BrushSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerActivity activity;

    BrushSetupListener(StickerActivity stickeractivity) {
        super();
        activity = stickeractivity;
    }

    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Unregistering first makes this run only after the first layout pass; otherwise every
        // later layout would replace the brush again.
        activity.parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        BrushDrawing brush = new BrushDrawing();
        brush.setColor(ActivityHelper.getBrushColor(activity));
        brush.setStrokeWidth(15f);
        brush.setBrushSize(15f);
        brush.setBrushStyle(BrushStyle.PEN);
        // Color.RED is fully opaque, so this sets the alpha to 255.
        brush.setAlpha(Color.alpha(Color.RED));
        activity.stickerView.setDrawingObject(brush);
        activity.stickerView.invalidate();
    }
}
