/*
 * Stand-in for the outside drawing library's brush description: what a canvas needs to draw a
 * stroke (colour with alpha, size as stroke width) and the brush's other settings.
 */
package com.km.drawonphotolib.drawing;

import android.graphics.Color;

import com.km.drawonphotolib.brushstyles.BrushStyle;

public class DrawingObject {

    protected int size = 15;
    protected int color = Color.WHITE;
    protected int hardness = 100;
    protected int alpha = 255;
    protected int spacing = 0;
    protected int style = BrushStyle.PEN;
    protected int shape = 0;

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public int getHardness() {
        return hardness;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getStyle() {
        return style;
    }

    public int getShape() {
        return shape;
    }
}
