/*
 * Stand-in for the outside drawing library's brush listener: told when the user has picked a
 * brush; the object is a DrawingObject.
 */
package com.km.drawonphotolib.brushstyles;

public interface BrushStyleListener {

    void onDrawingObjectReady(Object drawingObject);
}
