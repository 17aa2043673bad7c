package com.km.freecollage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.km.collagemania.Objects.ImageSticker;

/**
 * A photo in a frame slot. It covers the slot it is laid into and is clipped to it.
 */
public class ImageItem extends ImageSticker {
    private RectF rect;
    private RectF slot;
    private boolean editable = true;
    private boolean selectable = true;

    public ImageItem(Bitmap bitmap, Resources res) {
        super(bitmap, res, res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
    }

    /** The slot in frame picture pixels. */
    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public RectF getRect() {
        return rect;
    }

    /** Whether a drag may move or scale it. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Whether a tap opens its options. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public void loadInBounds(Resources res, RectF bounds) {
        slot = new RectF(bounds);
        float scale = Math.max(bounds.width() / getBitmap().getWidth(), bounds.height() / getBitmap().getHeight());
        setPlacement(bounds.centerX(), bounds.centerY(), scale, scale, 0);
    }

    /** A new picture is laid into the same slot. */
    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        if (slot != null) {
            loadInBounds(null, slot);
        }
    }

    @Override
    public boolean applyGeometry(StickerGeometryListener geometry) {
        return editable && super.applyGeometry(geometry);
    }

    @Override
    public boolean contains(float x, float y) {
        return slot != null ? slot.contains(x, y) : super.contains(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (slot != null) {
            canvas.clipRect(slot);
        }
        super.draw(canvas);
        canvas.restore();
    }
}
