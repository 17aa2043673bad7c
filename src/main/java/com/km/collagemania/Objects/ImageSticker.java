package com.km.collagemania.Objects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * A photo on the canvas: a bitmap placed by its centre, scale and angle (radians), drawn with an
 * optional white border.
 */
public class ImageSticker {
    private static final float BORDER_WIDTH = 6;

    private Bitmap bitmap;
    private final int viewWidth;
    private final int viewHeight;
    private float centerX;
    private float centerY;
    private float scaleX = 1;
    private float scaleY = 1;
    private float angle;
    private boolean placed;
    private String imagePath;
    private boolean selected;
    private boolean borderEnabled;
    private boolean flipped;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * A placement: centre, scale and angle, as the gesture handler reads and writes it. The update
     * flags say which values the writer changed; every value is kept, so a holder always
     * describes a whole placement.
     */
    public static class StickerGeometryListener {
        private float x;
        private float y;
        private float scale = 1;
        private float scaleX = 1;
        private float scaleY = 1;
        private float rotation;

        public void setGeometry(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                                float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getRotation() {
            return rotation;
        }
    }

    public ImageSticker(Bitmap bitmap, Resources res, int viewWidth, int viewHeight) {
        this.bitmap = bitmap;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Sizes the photo so its longer side is 40% of the view's shorter side. A new photo goes to a
     * random spot in the middle of the view; a placed one keeps its centre and angle.
     */
    public void load(Resources res) {
        fit(viewWidth, viewHeight);
    }

    /** What load does, in a view of the given size. */
    protected void fit(int viewWidth, int viewHeight) {
        if (!placed) {
            Random random = new Random();
            centerX = viewWidth * (0.3f + 0.4f * random.nextFloat());
            centerY = viewHeight * (0.3f + 0.4f * random.nextFloat());
            placed = true;
        }
        float scale = Math.min(viewWidth, viewHeight) * 0.4f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        scaleX = scale;
        scaleY = scale;
    }

    /**
     * Fits the photo inside the bounds, centred and upright.
     */
    public void loadInBounds(Resources res, RectF bounds) {
        float scale = Math.min(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        setPlacement(bounds.centerX(), bounds.centerY(), scale, scale, 0);
    }

    protected void setPlacement(float centerX, float centerY, float scaleX, float scaleY, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        placed = true;
    }

    public boolean applyGeometry(StickerGeometryListener geometry) {
        boolean changed = geometry.getX() != centerX || geometry.getY() != centerY || geometry.getScaleX() != scaleX
                || geometry.getScaleY() != scaleY || geometry.getRotation() != angle;
        setPlacement(geometry.getX(), geometry.getY(), geometry.getScaleX(), geometry.getScaleY(), geometry.getRotation());
        return changed;
    }

    /**
     * True when the point lies on the photo, turned with it.
     */
    public boolean contains(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        double dx = x - centerX;
        double dy = y - centerY;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double localX = dx * cos + dy * sin;
        double localY = -dx * sin + dy * cos;
        return Math.abs(localX) <= bitmap.getWidth() * Math.abs(scaleX) / 2
                && Math.abs(localY) <= bitmap.getHeight() * Math.abs(scaleY) / 2;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(flipped ? -scaleX : scaleX, scaleY);
        float halfWidth = bitmap.getWidth() / 2f;
        float halfHeight = bitmap.getHeight() / 2f;
        if (borderEnabled || selected) {
            float border = BORDER_WIDTH / scaleX;
            paint.setColor(selected ? Color.YELLOW : Color.WHITE);
            canvas.drawRect(-halfWidth - border, -halfHeight - border, halfWidth + border, halfHeight + border, paint);
        }
        canvas.drawBitmap(bitmap, -halfWidth, -halfHeight, paint);
        canvas.restore();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
