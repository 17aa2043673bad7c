/*
 * Stand-in for the outside drawing library's brush: a DrawingObject the caller can set up.
 * Stroke width and brush size are the same thing here.
 */
package com.km.drawonphotolib.drawing;

public class BrushDrawing extends DrawingObject {

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(float width) {
        size = Math.round(width);
    }

    public void setBrushSize(float brushSize) {
        size = Math.round(brushSize);
    }

    public void setBrushStyle(int style) {
        this.style = style;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
