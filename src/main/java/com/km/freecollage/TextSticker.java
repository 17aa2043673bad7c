/*
 * Places a string of text on screen and draws it. layout sets the box from a rectangle,
 * placeFromSticker moves it to follow an image sticker's position, scale and rotation, and draw
 * paints it rotated about the box center. Both placement paths reject a box that reaches too
 * little into the screen, and a rejected placement leaves the previous position unchanged. The
 * screen size and bounds size they rely on are only set in layout, so layout must run before
 * placeFromSticker; with a zero screen width the margin test rejects nearly every position.
 */
package com.km.freecollage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.collagemania.Objects.ImageSticker;
import com.km.collagemania.Objects.TypefaceLoader;

public class TextSticker {
    private int boundsWidth;
    private int boundsHeight;

    /**
     * Lets the first layout use the bounds center as given, while later layouts may pull the
     * anchor back toward the screen.
     */
    private boolean firstLayout = true;

    private float anchorX;
    private float anchorY;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private float textSize;

    private float left;
    private float top;
    private float right;
    private float bottom;
    private Paint paint;
    private int sizeMode;

    private int screenWidth;
    private int screenHeight;

    private String fontName;
    public String text;

    private Context context;
    /**
     * Read at every draw, so a change shows on the next draw without placing the text again.
     */
    public int textColor;

    public TextSticker(Context context, String text, float textSize) {
        this.context = context;
        this.text = text;
        this.textSize = textSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public float getAnchorX() {
        return anchorX;
    }

    private void updateScreenSize(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The larger display side becomes the width in landscape and the smaller side otherwise. A
        // 1080x1920 display gives 1080 wide and 1920 high in portrait, and the reverse in
        // landscape.
        screenWidth = ((resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.max(dm.widthPixels, dm.heightPixels) : Math
                .min(dm.widthPixels, dm.heightPixels));
        screenHeight = ((resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math.min(dm.widthPixels, dm.heightPixels) : Math
                .max(dm.widthPixels, dm.heightPixels));
    }

    public void layout(Resources res, RectF bounds) {
        updateScreenSize(res);

        float anchorX = bounds.centerX();
        float anchorY = bounds.centerY();
        boundsWidth = (int) bounds.width();
        boundsHeight = (int) bounds.height();

        if (firstLayout) {
            firstLayout = false;
        } else {
            // Uses the box from the previous placement. If it ended left of x = 100, the anchor
            // moves to 100, and if it started beyond screenWidth - 100, the anchor moves there;
            // the same applies vertically.
            if (right < 100) {
                anchorX = 100;
            } else if (left > screenWidth - 100) {
                anchorX = screenWidth - 100;
            }

            if (bottom < 100) {
                anchorY = 100;
            } else if (top > screenHeight - 100) {
                anchorY = screenHeight - 100;
            }
        }

        // Scales of 0 make the text size fall back to the unscaled textSize. The box edges come
        // from bounds, so the clamped anchor is only stored.
        placeTextInBounds(anchorX, anchorY, 0, 0, 0, bounds.left, bounds.right, bounds.top, bounds.bottom);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The center is taken before right is remeasured, so rotation uses the previous box
        // center.
        float cx = (right + left) / 2;
        float cy = (bottom + top) / 2;
        paint.setColor(textColor);
        // Remeasured with the current paint, so containsPoint sees the width of the text as drawn
        // now.
        right = left + paint.measureText(text);

        canvas.translate(cx, cy);
        // rotation is kept in radians and converted to degrees here, so 1.5708 becomes about 90.
        canvas.rotate(rotation * 180 / 3.1415927f);
        canvas.translate(-cx, -cy);

        // The bottom edge serves as the text baseline.
        canvas.drawText(text, left, bottom, paint);
        canvas.restore();
    }

    public boolean containsPoint(float x, float y) {
        // Tests the unrotated box, so a rotated sticker is hit-tested by its axis-aligned edges.
        return ((x >= left) && (x <= right) && (y >= top) && (y <= bottom));
    }

    public boolean placeFromSticker(ImageSticker.StickerGeometryListener sticker) {
        // Mode bit 2 selects separate x and y scales instead of the uniform scale
        float sx = (sizeMode & 2) != 0 ? sticker.getScaleX() : sticker.getScale();
        float sy = (sizeMode & 2) != 0 ? sticker.getScaleY() : sticker.getScale();
        // Returns false and changes nothing when the new box fails the margin test.
        return placeText(sticker.getX(), sticker.getY(), sx, sy, sticker.getRotation());
    }

    private boolean placeTextInBounds(float anchorX, float anchorY, float scaleX, float scaleY, float rotation, float l, float r, float t, float b) {
        // boundsWidth / 2 is integer division done before scaling, so a width of 101 with scale 2
        // gives 100, not 101.
        float scaledWidth = (boundsWidth / 2) * scaleX;
        float scaledHeight = (boundsHeight / 2) * scaleY;

        // All four edges being zero means no rectangle was given, so the box is derived from the
        // anchor and the half-size. With scales of 0, that box collapses to the anchor point.
        if (l == 0 && r == 0 && t == 0 && b == 0) {
            l = (anchorX - scaledWidth);
            t = (anchorY - scaledHeight);
            r = anchorX + scaledWidth;
            b = anchorY + scaledHeight;
        }
        // Rejects a box that reaches less than 100 pixels into the screen from any side. With
        // screenWidth 1080, a left edge of 990 fails.
        if ((l > screenWidth - 100) || (r < 100) || (t > screenHeight - 100) || (b < 100)) {
            return false;
        }

        this.anchorX = anchorX;
        this.anchorY = anchorY;

        this.scaleX = scaleX;
        this.scaleY = scaleY;

        this.rotation = rotation;

        left = l;
        top = t;

        // Text size is scaled by scaleX, or by scaleY if scaleX is 0, or by 1 if both are 0. For
        // example, textSize 40 with scales 0 and 1.5 gives 60.
        getPaint().setTextSize(textSize * ((scaleX != 0) ? scaleX : (scaleY != 0) ? scaleY : 1));
        right = (left + getPaint().measureText(this.text));
        bottom = b;
        getPaint().setColor(textColor);
        // Unlike placeText, this path also resets color, stroke style and typeface, so those
        // follow the latest layout call.
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setTypeface(TypefaceLoader.loadTypeface(context, getFontName()));
        return true;
    }


    /**
     * Same margin test as placeTextInBounds, but the box is always derived from the anchor. Paint
     * style and typeface stay as the last layout left them.
     */
    private boolean placeText(float anchorX, float anchorY, float scaleX, float scaleY, float rotation) {
        float scaledWidth = (boundsWidth / 2) * scaleX;
        float scaledHeight = (boundsHeight / 2) * scaleY;

        float left = (anchorX - scaledWidth);
        float top = (anchorY - scaledHeight);
        float right = anchorX + scaledWidth;
        float bottom = anchorY + scaledHeight;

        if ((left > screenWidth - 100) || (right < 100) || (top > screenHeight - 100) || (bottom < 100)) {
            return false;
        }

        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.left = left;
        this.top = top;

        getPaint().setTextSize(textSize * ((scaleX != 0) ? scaleX : (scaleY != 0) ? scaleY : 1));
        this.right = (left + getPaint().measureText(this.text));
        this.bottom = bottom;
        return true;
    }

    public float getAnchorY() {
        return anchorY;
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


    public Paint getPaint() {
        return paint;
    }

    public String getFontName() {
        return fontName;
    }


}
