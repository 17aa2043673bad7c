/*
 * Stand-in for the outside drawing library's brush panel controller. Its view is a plain panel:
 * colour swatches (tags "color0".."color5"), brush sizes (tags "size10".."size50") and Cancel
 * (tag "cancel"). A pick tells the listeners and closes the panel. Callers build a new controller
 * on every tap, so the panel on screen and its showing state are shared by all instances, and
 * a panel counts as showing only to the activity it was made in.
 */
package com.km.drawonphotolib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.km.drawonphotolib.brush.BrushSettings;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.drawonphotolib.drawing.BrushDrawing;

public class DrawOnPhotoController {

    /** Told when the user picks a colour or closes the panel without one. */
    public interface OnColorSelectedListener {

        void onColorSelected(DrawOnPhotoController controller, int color);

        void onCancel(DrawOnPhotoController controller);
    }

    private static final int[] COLORS = {
        Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW
    };
    private static final int[] SIZES = {10, 20, 30, 40, 50};

    private static View panel;
    private static boolean showing;

    private final Activity activity;
    private final boolean showColors;
    private final OnColorSelectedListener colorListener;
    private final BrushStyleListener brushListener;
    private int size;
    private int color;
    private final int alpha;
    private final int style;

    /** The brush styles are accepted but only the pen exists. Null settings mean the defaults. */
    public DrawOnPhotoController(Activity activity, int[] brushStyles, boolean showColors,
            OnColorSelectedListener colorListener, BrushStyleListener brushListener,
            BrushSettings settings) {
        this.activity = activity;
        this.showColors = showColors;
        this.colorListener = colorListener;
        this.brushListener = brushListener;
        if (settings == null) {
            settings = new BrushSettings();
        }
        size = settings.getSize();
        color = settings.getColor();
        alpha = settings.getAlpha();
        style = settings.getStyle();
    }

    /** True only while the shown panel belongs to the asking activity, not to a destroyed one. */
    public boolean isShowing() {
        return showing && panel != null && panel.getContext() == activity;
    }

    public void show() {
        showing = true;
    }

    /** Takes the shown panel off the screen, whichever controller made it. */
    public void hide() {
        showing = false;
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
    }

    /** A new panel with no parent, for the caller to add to its layout; replaces any older one. */
    public View getView() {
        hide();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        if (showColors) {
            LinearLayout colors = new LinearLayout(activity);
            for (int i = 0; i < COLORS.length; i++) {
                final int swatch = COLORS[i];
                View view = new View(activity);
                view.setBackgroundColor(swatch);
                view.setTag("color" + i);
                view.setOnClickListener(v -> pickColor(swatch));
                colors.addView(view, new LinearLayout.LayoutParams(0, 80, 1));
            }
            layout.addView(colors);
        }
        LinearLayout sizes = new LinearLayout(activity);
        for (final int n : SIZES) {
            Button button = new Button(activity);
            button.setText(String.valueOf(n));
            button.setTag("size" + n);
            button.setOnClickListener(v -> pickSize(n));
            sizes.addView(button);
        }
        layout.addView(sizes);
        Button cancel = new Button(activity);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> {
            colorListener.onCancel(this);
            hide();
        });
        layout.addView(cancel);
        panel = layout;
        return layout;
    }

    /** Closes the panel; safe at any time. */
    public void reset() {
        hide();
    }

    /** Closes the panel and lets it go; safe at any time. */
    public void release() {
        hide();
    }

    private void pickColor(int picked) {
        color = picked;
        colorListener.onColorSelected(this, picked);
        brushListener.onDrawingObjectReady(brush());
        hide();
    }

    private void pickSize(int picked) {
        size = picked;
        brushListener.onDrawingObjectReady(brush());
        hide();
    }

    private BrushDrawing brush() {
        BrushDrawing brush = new BrushDrawing();
        brush.setColor(color);
        brush.setBrushSize(size);
        brush.setAlpha(alpha);
        brush.setBrushStyle(style);
        return brush;
    }
}
