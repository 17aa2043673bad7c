/*
 * Loads the picture at path, repaints its opaque pixels in one colour and hands the result to
 * StickerImage. The name, path, index and colour are kept for reading back. applyGeometry filters
 * gestures through the movable and scalable flags before the inherited geometry handling runs.
 */
package com.km.freecollage.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.km.collagemania.Objects.ImageSticker;
import com.km.freecollage.sticker.attributes.StickerAttributes;

/**
 * A sticker drawn from the picture at path in one colour, which can be rebuilt in another.
 */
public class EditableSticker extends StickerImage {
    private final String name;
    private final String path;
    private final int index;
    private final int color;
    private StickerAttributes attributes;
    private boolean movable = true;
    private boolean scalable = true;

    public EditableSticker(String name, String path, int index, int color, String hexColor, Resources res, Context context) {
        // The file is decoded and tinted before the superclass sees it, so the sticker starts with
        // the tinted copy rather than the decoded file.
        super(tint(BitmapFactory.decodeFile(path), color), res);
        this.name = name;
        this.path = path;
        this.index = index;
        this.color = color;
    }

    private static Bitmap tint(Bitmap source, int color) {
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour with color. Transparent
        // areas stay transparent and the shape becomes a solid silhouette.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    /** A sticker that is not movable stays put; one that is not scalable keeps its size. */
    @Override
    public boolean applyGeometry(ImageSticker.StickerGeometryListener geometry) {
        // A fixed sticker rejects the whole gesture, rotation included.
        if (!movable) {
            return false;
        }
        if (!scalable) {
            // A sticker that cannot scale keeps the gesture's position and rotation, but its
            // current scale is written back. The mean of the two axes stands in for the uniform
            // scale.
            geometry.setGeometry(geometry.getX(), geometry.getY(), true, (getScaleX() + getScaleY()) / 2,
                    true, getScaleX(), getScaleY(), true, geometry.getRotation());
        }
        return super.applyGeometry(geometry);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public int getColor() {
        return color;
    }

    public StickerAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(StickerAttributes attributes) {
        this.attributes = attributes;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }
}
