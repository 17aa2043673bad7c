package com.km.collagemania.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.km.collagemania.Objects.ImageSticker;

/**
 * A sticker made from a bitmap (text art or a catalogue sticker). It is placed and drawn like a
 * photo without a border, but the canvas keeps it above the photos.
 */
public class DrawableSticker {
    private final ImageSticker image;

    public DrawableSticker(Bitmap bitmap, Resources res) {
        image = new ImageSticker(bitmap, res, 0, 0);
    }

    /**
     * Places the sticker at its natural size with its top-left corner at position {left, top}.
     */
    public void placeAt(Resources res, int[] position) {
        Bitmap bitmap = image.getBitmap();
        image.loadInBounds(res, new RectF(position[0], position[1],
                position[0] + bitmap.getWidth(), position[1] + bitmap.getHeight()));
    }

    public boolean contains(float x, float y) {
        return image.contains(x, y);
    }

    public boolean isSelected() {
        return image.isSelected();
    }

    public void setSelected(boolean selected) {
        image.setSelected(selected);
    }

    public boolean applyGeometry(ImageSticker.StickerGeometryListener geometry) {
        return image.applyGeometry(geometry);
    }

    public void draw(Canvas canvas) {
        image.draw(canvas);
    }

    public Bitmap getBitmap() {
        return image.getBitmap();
    }

    public float getCenterX() {
        return image.getCenterX();
    }

    public float getCenterY() {
        return image.getCenterY();
    }

    public float getScaleX() {
        return image.getScaleX();
    }

    public float getScaleY() {
        return image.getScaleY();
    }

    public float getAngle() {
        return image.getAngle();
    }
}
