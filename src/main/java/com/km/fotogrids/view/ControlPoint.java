package com.km.fotogrids.view;

/**
 * A vertex of a grid cell.
 */
public class ControlPoint {
    public final float x;
    public final float y;

    public ControlPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
