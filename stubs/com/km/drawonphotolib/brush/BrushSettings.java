/*
 * Stand-in for the outside drawing library's brush settings: the brush a new drawing panel starts
 * from.
 */
package com.km.drawonphotolib.brush;

import android.graphics.Color;

import com.km.drawonphotolib.brushstyles.BrushStyle;

public class BrushSettings {

    private int size = 15;
    private int color = Color.WHITE;
    private int hardness = 100;
    private int alpha = 255;
    private int spacing = 0;
    private int style = BrushStyle.PEN;
    private int shape = 0;

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHardness(int hardness) {
        this.hardness = hardness;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getSize() {
        return size;
    }

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getStyle() {
        return style;
    }
}
