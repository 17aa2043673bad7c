/*
 * Dialog OK callback that reads the picked colour and stores it under color_1 or color_2,
 * depending on the activity's useSecondColor flag. Only the first colour also becomes the drawing
 * view's brush colour and triggers a redraw.
 */
package com.km.fotogrids;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.km.colorpickerview.dialog.ColorPickerDialog;

/**
 * Keeps the colour picked in the dialog; the first colour is also the brush colour.
 */
class ColorOkListener implements DialogInterface.OnClickListener {
    final GridCollageStickerActivity activity;
    final SharedPreferences settings;
    final ColorPickerDialog dialog;

    ColorOkListener(GridCollageStickerActivity activity, SharedPreferences settings, ColorPickerDialog dialog) {
        this.activity = activity;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int color = dialog.getColor();
        // The flag is read when OK is pressed, so the activity must set it before that point.
        if (activity.useSecondColor) {
            // apply() writes to disk in the background, and the new value can be read from the
            // preferences at once.
            settings.edit().putInt("color_2", color).apply();
        } else {
            settings.edit().putInt("color_1", color).apply();
            activity.stickerView.setDrawColor(color);
            activity.stickerView.invalidate();
        }
    }
}
