package com.km.collagemania.core;

import android.view.MotionEvent;

import com.km.collagemania.Objects.ImageSticker;

/**
 * Drag, pinch and rotate of stickers on a canvas. One finger moves the sticker it went down on;
 * two fingers also scale it by their change in distance and turn it by their change in angle. A
 * touch that goes up without having moved is a tap.
 */
public class GestureHandler {

    /** Pointer travel in pixels below which a touch still counts as a tap. */
    private static final float TAP_SLOP = 10;

    /**
     * The canvas the gestures act on.
     */
    public interface StickerTouchTarget {
        /** The sticker under the first pointer, or null. */
        Object hitTest(TouchState touchState);

        /** Fills the holder with the sticker's current placement. */
        void reportGeometry(Object sticker, ImageSticker.StickerGeometryListener geometry);

        /** Raises the sticker (null for none) as a touch starts; the state is for drawing guides. */
        void bringToFront(Object sticker, TouchState touchState);

        /** Moves the sticker to the new placement; true when it changed. */
        boolean transformSticker(Object sticker, ImageSticker.StickerGeometryListener geometry, TouchState touchState);

        /** The sticker (or null) was tapped. */
        void notifyTap(Object sticker, TouchState touchState);
    }

    /**
     * The pointers of the current touch: at most two are kept.
     */
    public static class TouchState {
        private final float[] xs = new float[2];
        private final float[] ys = new float[2];
        private final float[] radii = new float[2];
        private int pointerCount;
        private boolean touching;

        void set(MotionEvent event, boolean touching) {
            pointerCount = Math.min(event.getPointerCount(), 2);
            for (int i = 0; i < pointerCount; i++) {
                xs[i] = event.getX(i);
                ys[i] = event.getY(i);
                radii[i] = event.getSize(i);
            }
            this.touching = touching;
        }

        public void copyFrom(TouchState other) {
            System.arraycopy(other.xs, 0, xs, 0, 2);
            System.arraycopy(other.ys, 0, ys, 0, 2);
            System.arraycopy(other.radii, 0, radii, 0, 2);
            pointerCount = other.pointerCount;
            touching = other.touching;
        }

        public boolean isTouching() {
            return touching;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getRadii() {
            return radii;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        /** The first pointer. */
        public float getX() {
            return xs[0];
        }

        public float getY() {
            return ys[0];
        }

        float centerX() {
            return pointerCount > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        float centerY() {
            return pointerCount > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        float span() {
            return pointerCount > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
        }

        float angle() {
            return pointerCount > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0;
        }
    }

    private final StickerTouchTarget target;
    private final TouchState touchState = new TouchState();
    private final TouchState startState = new TouchState();
    private final ImageSticker.StickerGeometryListener startGeometry = new ImageSticker.StickerGeometryListener();
    private final ImageSticker.StickerGeometryListener geometry = new ImageSticker.StickerGeometryListener();
    private Object sticker;
    private boolean moved;

    public GestureHandler(StickerTouchTarget target) {
        this.target = target;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        touchState.set(event, !up);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                sticker = target.hitTest(touchState);
                target.bringToFront(sticker, touchState);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                moved = true;
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    keepRemainingPointer(event);
                }
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(touchState.centerX() - startState.centerX(), touchState.centerY() - startState.centerY()) > TAP_SLOP) {
                    moved = true;
                }
                if (sticker != null && moved) {
                    float ratio = startState.span() > 0 && touchState.pointerCount > 1 ? touchState.span() / startState.span() : 1;
                    float turn = touchState.pointerCount > 1 ? touchState.angle() - startState.angle() : 0;
                    geometry.setGeometry(startGeometry.getX() + touchState.centerX() - startState.centerX(),
                            startGeometry.getY() + touchState.centerY() - startState.centerY(),
                            true, startGeometry.getScale() * ratio,
                            true, startGeometry.getScaleX() * ratio, startGeometry.getScaleY() * ratio,
                            true, startGeometry.getRotation() + turn);
                    target.transformSticker(sticker, geometry, touchState);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    target.notifyTap(sticker, touchState);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                sticker = null;
                target.bringToFront(null, touchState);
                break;
        }
        return true;
    }

    /** Starts measuring from the present pointers and the sticker's present placement. */
    private void anchor() {
        startState.copyFrom(touchState);
        if (sticker != null) {
            target.reportGeometry(sticker, startGeometry);
        }
    }

    /** On a pointer going up, the event still lists it: keep only the one that stays. */
    private void keepRemainingPointer(MotionEvent event) {
        int stays = event.getActionIndex() == 0 ? 1 : 0;
        touchState.xs[0] = event.getX(stays);
        touchState.ys[0] = event.getY(stays);
        touchState.radii[0] = event.getSize(stays);
        touchState.pointerCount = 1;
    }
}
