/*
 * Stand-in for the outside colour picker dialog: a preview of the current colour over a row of
 * swatches (tags "color0".."color5"). A tap on a swatch makes it the current colour, which
 * getColor() returns. The host sets the title and buttons.
 */
package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog extends AlertDialog {

    private static final int[] COLORS = {
        Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW
    };

    private int color;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
        LinearLayout swatches = new LinearLayout(context);
        for (int i = 0; i < COLORS.length; i++) {
            final int swatch = COLORS[i];
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setTag("color" + i);
            view.setOnClickListener(v -> {
                color = swatch;
                preview.setBackgroundColor(swatch);
            });
            swatches.addView(view, new LinearLayout.LayoutParams(80, 80));
        }
        layout.addView(swatches);
        setView(layout);
    }

    /** The current colour: the initial one until a swatch is tapped. */
    public int getColor() {
        return color;
    }
}
