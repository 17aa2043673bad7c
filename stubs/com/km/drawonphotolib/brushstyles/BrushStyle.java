/*
 * Stand-in for the outside drawing library's brush styles: only the plain pen is used.
 */
package com.km.drawonphotolib.brushstyles;

public final class BrushStyle {

    public static final int PEN = 0;

    private BrushStyle() {
    }
}
