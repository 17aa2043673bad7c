package com.km.fotogrids.brush;

import android.content.Context;

import com.km.freecollage.utils.ActivityHelper;

/**
 * The brush styles the drawing panel offers.
 */
public class BrushFactory {

    public static int[] createBrushes(Context context) {
        return ActivityHelper.getBrushStyles(context);
    }
}
