package com.km.fotogrids.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.km.collagemania.Objects.ImageSticker;

import java.util.List;

/**
 * A photo in a grid cell. It covers the cell (times its zoom) and is drawn clipped to the cell,
 * inset by the padding and with rounded corners.
 */
public class CollageImage extends ImageSticker {
    private List<ControlPoint> cell;
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private int padding;
    private float zoom = 1;
    private float rotation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageImage(Bitmap bitmap, Resources res) {
        super(bitmap, res, 0, 0);
    }

    /** Lays the photo into the cell, given in view pixels; the size arguments are not used. */
    public void applyPoints(Resources res, List<ControlPoint> points, float width, float height) {
        cell = points;
        bounds.set(points.get(0).x, points.get(0).y, points.get(0).x, points.get(0).y);
        for (ControlPoint point : points) {
            bounds.union(point.x, point.y);
        }
        fit();
    }

    private void fit() {
        if (cell != null && getBitmap() != null) {
            float scale = zoom * Math.max(bounds.width() / getBitmap().getWidth(), bounds.height() / getBitmap().getHeight());
            setPlacement(bounds.centerX(), bounds.centerY(), scale, scale, rotation);
        }
    }

    /** Centre and angle (radians) of the photo, keeping its size. */
    public void place(float x, float y, float angle) {
        setPlacement(x, y, getScaleX(), getScaleY(), angle);
    }

    /** A new picture is laid into the same cell. */
    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        fit();
    }

    /** Zoom in percent over the size that covers the cell. */
    public void setZoom(int percent) {
        zoom = 1 + percent / 100f;
        fit();
    }

    /** The cell inset by the padding, with its corners rounded. */
    private Path cellPath() {
        Path path = new Path();
        for (int i = 0; i < cell.size(); i++) {
            float x = cell.get(i).x + (cell.get(i).x < bounds.centerX() ? padding : -padding);
            float y = cell.get(i).y + (cell.get(i).y < bounds.centerY() ? padding : -padding);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        if (cornerRadius <= 0) {
            return path;
        }
        Paint corners = new Paint();
        corners.setPathEffect(new CornerPathEffect(cornerRadius));
        Path rounded = new Path();
        corners.getFillPath(path, rounded);
        return rounded;
    }

    @Override
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = cell.size() - 1; i < cell.size(); j = i++) {
            ControlPoint a = cell.get(i);
            ControlPoint b = cell.get(j);
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getBitmap() != null) {
            canvas.save();
            canvas.clipPath(cellPath());
            super.draw(canvas);
            canvas.restore();
        }
    }

    /** The cell's drop shadow, down and to the right. */
    public void drawShadow(Canvas canvas) {
        Path path = cellPath();
        path.offset(6, 6);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(path, paint);
    }

    public void drawOutline(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
        canvas.drawPath(cellPath(), paint);
    }

    public float getX() {
        return getCenterX();
    }

    public float getY() {
        return getCenterY();
    }

    public float getRotation() {
        return getAngle();
    }

    /** The angle (radians) the photo gets in its next cell. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
