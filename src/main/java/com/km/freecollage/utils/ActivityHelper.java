package com.km.freecollage.utils;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.km.drawonphotolib.brushstyles.BrushStyle;

/**
 * Brush settings shared by the collage screens. The brush colour is the "color_1" preference
 * that the screens also read for their drawing colour.
 */
public class ActivityHelper {

    public static int[] getBrushStyles(Context context) {
        return new int[]{BrushStyle.PEN};
    }

    public static int getBrushColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("color_1", Color.WHITE);
    }

    public static void setBrushColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color_1", color).apply();
    }
}
