/*
 * Holds a list of image, text and drawable stickers and draws them over an optional centered
 * texture bitmap. Touch events go to a GestureHandler, which calls back through the
 * StickerTouchTarget methods. Through these it finds the sticker under a finger, reads and writes
 * its geometry, raises it to the top and reports taps. List order is the stacking order within
 * each kind, and images are drawn beneath text and drawable stickers. The static flags field sets
 * one scaling and rotation mode shared by every instance.
 */
package com.km.collagemania.Objects;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.km.collagemania.core.GestureHandler;
import com.km.collagemania.util.BitmapUtils;
import com.km.collagemania.util.DrawableSticker;
import com.km.collagemania.util.ProgressDialogHelper;
import com.km.freecollage.TextSticker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerView extends View implements GestureHandler.StickerTouchTarget {
    /**
     * Later entries are drawn over earlier ones of the same kind and are hit first.
     */
    private List<Object> stickers = new CopyOnWriteArrayList<Object>();
    private GestureHandler gestureHandler = new GestureHandler(this);

    /**
     * Copy of the latest touch state from the gesture handler; it is used here only to draw the
     * finger guides.
     */
    private GestureHandler.TouchState touchState = new GestureHandler.TouchState();
    private boolean showGuides = true;

    private Paint paint = new Paint();
    private Context context;
    private Bitmap texture;
    private int textureSize;
    private StickerView.OnTapListener tapListener;
    private StickerView.TextureTask textureTask = null;

    /**
     * Bit mask read by reportGeometry. Bit value 2 flips the flags passed beside the averaged
     * scale and beside the separate x and y scales, and bit value 1 sets the flag passed beside
     * the angle. Because the field is static, a change affects every StickerView.
     */
    public static int flags = 1;

    public interface OnTapListener {
        void onTap(Object sticker, GestureHandler.TouchState touchState);
    }

    public StickerView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.context = context;
    }

    public StickerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
    }

    /**
     * Draws a circle around each of at most two touching pointers, with a radius 40 times the
     * pointer's reported radius (0.5 gives 20 pixels). When there are two pointers, a thicker line
     * joins them.
     */
    private void drawGuides(Canvas canvas) {
        if (touchState.isTouching()) {
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            final float x[] = touchState.getXs();
            final float y[] = touchState.getYs();
            final float radius[] = touchState.getRadii();
            int pointerCount = touchState.getPointerCount();
            final int len = Math.min(pointerCount, 2);
            for (int i = 0; i < len; i++) {
                canvas.drawCircle(x[i], y[i], radius[i] * 20 * 2, paint);
            }
            if (len == 2) {
                paint.setStrokeWidth(2);
                canvas.drawLine(x[0], y[0], x[1], y[1], paint);
            }
        }
    }

    /**
     * Returns the topmost sticker under the primary touch point, or null when none contains it. A
     * sticker that is not text, drawable or image is never hit.
     */
    @Override
    public Object hitTest(GestureHandler.TouchState touchState) {
        float x = touchState.getX();
        float y = touchState.getY();
        int len = stickers.size();
        Object sticker;
        // text and drawable stickers are drawn above images, so they are hit first
        for (int i = len - 1; i >= 0; i--) {
            sticker = stickers.get(i);
            if (sticker instanceof TextSticker) {
                if (((TextSticker) sticker).containsPoint(x, y)) {
                    return sticker;
                }
            } else if (sticker instanceof DrawableSticker) {
                if (((DrawableSticker) sticker).contains(x, y))
                    return sticker;
            }
        }
        // Images are searched only after every text and drawable sticker has missed, again from
        // the end of the list, because later images are drawn over earlier ones.
        for (int i = len - 1; i >= 0; i--) {
            sticker = stickers.get(i);
            if (sticker instanceof ImageSticker) {
                if (((ImageSticker) sticker).contains(x, y)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * Runs the texture transform in the background. The view's context must be an Activity,
     * because the progress dialog is built from it.
     */
    public void applyTexture(int size) {
        textureSize = size;
        textureTask = new TextureTask();
        textureTask.execute();
    }


    /**
     * Replaces texture with the result of transforming it to textureSize off the main thread. A
     * progress dialog shows from pre-execute until the result arrives, and then the view redraws.
     */
    class TextureTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialogHelper progressDlg;

        protected Void decodeTexture(Void... params) {
            texture = BitmapUtils.transformBitmap(texture, textureSize);
            return null;
        }

        protected void onTextureReady(Void result) {
            super.onPostExecute(result);
            progressDlg.dismiss();
            invalidate();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return decodeTexture(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            onTextureReady(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDlg = new ProgressDialogHelper((Activity) context);
        }
    }

    /**
     * Works on the last list entry, which must exist. An image is loaded plainly when rectF is
     * null, or fitted into rectF otherwise. With a rectF, any non-image entry is treated as text
     * and laid out in it; with a null rectF, a non-image entry is left alone.
     */
    public void applyToTopSticker(Context context, RectF rectF) {
        Resources res = context.getResources();
        int len = stickers.size();
        if (rectF == null) {
            if (stickers.get(len - 1) instanceof ImageSticker) {
                ((ImageSticker) stickers.get(len - 1)).load(res);
            }
        } else {
            if (stickers.get(len - 1) instanceof ImageSticker) {
                ((ImageSticker) stickers.get(len - 1)).loadInBounds(res, rectF);
            } else {
                ((TextSticker) stickers.get(len - 1)).layout(res, rectF);
            }
        }
    }

    /**
     * With onTop false, the first drawable sticker that is selected or is the last list entry is
     * placed at position, and the search stops there. If no sticker qualifies, nothing moves.
     */
    public void placeStickerAt(Context context, boolean onTop, int[] position) {
        Resources res = context.getResources();
        int len = stickers.size();
        if (!onTop) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i) instanceof DrawableSticker) {
                    if (((DrawableSticker) stickers.get(i)).isSelected() || stickers.size() == i + 1) {
                        ((DrawableSticker) stickers.get(i)).placeAt(res, position);
                        return;
                    }
                }
            }
        } else {
            // With onTop true, only a DrawableSticker in the last slot is placed; the list
            // must not be empty.
            if (stickers.get(len - 1) instanceof DrawableSticker) {
                ((DrawableSticker) stickers.get(len - 1)).placeAt(res, position);
            }
        }
    }

    public void addSticker(Object sticker) {
        stickers.add(sticker);
    }

    /**
     * Example: with flags 1 and scales 1.2 and 0.8, the listener gets the average 1.0 with true
     * beside it, the separate scales with false, and true beside the angle. Text stickers report
     * their anchor point in place of a center. Any sticker that is neither text nor drawable is
     * cast as an image.
     */
    @Override
    public void reportGeometry(Object sticker, ImageSticker.StickerGeometryListener listener) {
        if (sticker instanceof TextSticker) {
            TextSticker text = (TextSticker) sticker;
            listener.setGeometry(text.getAnchorX(), text.getAnchorY(),
                    (flags & 2) == 0,
                    (text.getScaleX() + text.getScaleY()) / 2,
                    (flags & 2) != 0,
                    text.getScaleX(), text.getScaleY(),
                    (StickerView.flags & 1) != 0,
                    text.getRotation());
        } else if (sticker instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) sticker;
            listener.setGeometry(drawableSticker.getCenterX(), drawableSticker.getCenterY(),
                    (flags & 2) == 0,
                    (drawableSticker.getScaleX() + drawableSticker.getScaleY()) / 2,
                    (flags & 2) != 0,
                    drawableSticker.getScaleX(), drawableSticker.getScaleY(),
                    (flags & 1) != 0,
                    drawableSticker.getAngle());
        } else {
            ImageSticker image = (ImageSticker) sticker;
            listener.setGeometry(image.getCenterX(), image.getCenterY(),
                    (flags & 2) == 0,
                    (image.getScaleX() + image.getScaleY()) / 2,
                    (flags & 2) != 0,
                    image.getScaleX(), image.getScaleY(),
                    (flags & 1) != 0,
                    image.getAngle());

        }
    }

    /**
     * Removing and re-adding moves the sticker to the end of the list, so it draws above others of
     * its kind and is hit first. A null sticker only updates the guides.
     */
    @Override
    public void bringToFront(Object sticker, GestureHandler.TouchState touchState) {
        this.touchState.copyFrom(touchState);
        if (sticker != null) {
            stickers.remove(sticker);
            stickers.add(sticker);
        }
        invalidate();
    }

    /**
     * Any sticker that is neither drawable nor image is handled as text. The view redraws only
     * when the sticker reports a change, and that result goes back to the gesture handler.
     */
    @Override
    public boolean transformSticker(Object sticker,
                                    ImageSticker.StickerGeometryListener geometryListener, GestureHandler.TouchState touchState) {
        this.touchState.copyFrom(touchState);
        boolean changed = false;
        if (sticker instanceof DrawableSticker) {
            changed = ((DrawableSticker) sticker)
                    .applyGeometry(geometryListener);
        } else if (sticker instanceof ImageSticker) {
            changed = ((ImageSticker) sticker)
                    .applyGeometry(geometryListener);
        } else {
            changed = ((TextSticker) sticker)
                    .placeFromSticker(geometryListener);
        }
        if (changed)
            invalidate();
        return changed;
    }

    public void removeSticker(Object sticker) {
        stickers.remove(sticker);
        invalidate();
    }

    /**
     * setOnTapListener must have been called before the first tap reaches this method.
     */
    @Override
    public void notifyTap(Object sticker, GestureHandler.TouchState touchState) {
        tapListener.onTap(sticker, touchState);
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes what is drawn.
     */
    public List<Object> getImages() {
        return stickers;
    }

    public Bitmap getTexture() {
        return texture;
    }

    /**
     * Example: an 800-pixel-wide texture in a 1080-pixel-wide view is drawn unscaled at x = (1080
     * - 800) / 2 = 140.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (texture != null)
            canvas.drawBitmap(texture, (getWidth() - texture.getWidth()) / 2,
                    (getHeight() - texture.getHeight()) / 2, null);

        int i;

        int count = stickers.size();
        // An image that throws while drawing is logged and skipped, so the rest of the frame still
        // draws.
        for (i = 0; i < count; i++) {
            if (stickers.get(i) instanceof ImageSticker)
                try {
                    ((ImageSticker) stickers.get(i)).draw(canvas);
                } catch (Exception e) {
                    Log.v("KM", "Error drawing");
                }
        }

        // This pass runs after all images, so each text or drawable sticker covers any image
        // regardless of list order.
        for (i = 0; i < count; i++) {
            if (stickers.get(i) instanceof TextSticker) {
                ((TextSticker) stickers.get(i)).draw(canvas);
            } else if (stickers.get(i) instanceof DrawableSticker) {
                ((DrawableSticker) stickers.get(i)).draw(canvas);
            }
        }
        if (showGuides)
            drawGuides(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureHandler.onTouchEvent(event);
    }

    public void setOnTapListener(StickerView.OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Does not redraw; the new texture shows on the next invalidate or after applyTexture.
     */
    public void setTexture(Bitmap texture) {
        this.texture = texture;
    }
}
