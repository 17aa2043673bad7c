package com.km.fotogrids.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.km.collagemania.Objects.ImageSticker;
import com.km.collagemania.core.GestureHandler;
import com.km.collagemania.util.DrawableSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid collage canvas: a tiled texture in the square frame, the photos in their grid cells
 * (with padding, rounded corners and an optional drop shadow), stickers above them and freehand
 * strokes on top. Taps reach the StickerListener.
 */
public class StickerView extends com.km.freecollage.StickerView {

    public interface StickerListener {
        /** An item (or null) was touched: it becomes the selection. */
        void onStickerSelected(Object sticker, GestureHandler.TouchState touchState);

        /** An item (or null) was tapped. */
        void onItemChosen(Object sticker, GestureHandler.TouchState touchState);
    }

    /** Set while the canvas is captured, so no selection outline is drawn. */
    public boolean hideControls;

    private StickerListener listener;
    private RectF frameClipRect;
    private final Paint texturePaint = new Paint();
    private int blockPadding;
    private int cornerRadius;
    private boolean enabled3D;

    public StickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    /** The square frame the texture and the cells fill. */
    public void setFrameClipRect(RectF frameClipRect) {
        this.frameClipRect = frameClipRect;
    }

    /** Tiled over the frame. */
    @Override
    public void setTexture(Bitmap texture) {
        texturePaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /** A copy of the grid photos, in cell order. */
    public List<CollageImage> getCollageImages() {
        List<CollageImage> images = new ArrayList<CollageImage>();
        for (Object item : getImages()) {
            if (item instanceof CollageImage) {
                images.add((CollageImage) item);
            }
        }
        return images;
    }

    /** Removes the grid photos; stickers stay. */
    public void clearCollageImages() {
        getImages().removeAll(getCollageImages());
    }

    /** Centres the last added photo on (x, y). */
    public void placeItem(Context context, float x, float y, float angle) {
        ((CollageImage) getImages().get(getImages().size() - 1)).place(x, y, angle);
    }

    /** Centres the last added sticker on the point. */
    public void placeSticker(Context context, boolean onTop, int[] centre) {
        Bitmap bitmap = ((DrawableSticker) getImages().get(getImages().size() - 1)).getBitmap();
        placeStickerAt(context, onTop, new int[]{centre[0] - bitmap.getWidth() / 2, centre[1] - bitmap.getHeight() / 2});
    }

    public void deselectAll() {
        for (Object item : getImages()) {
            if (item instanceof ImageSticker) {
                ((ImageSticker) item).setSelected(false);
            } else if (item instanceof DrawableSticker) {
                ((DrawableSticker) item).setSelected(false);
            }
        }
    }

    /** Photos are resized by gestures only; there are no resize handles. */
    public void setResizeMode(boolean resizeMode) {
    }

    public int getBlockPadding() {
        return blockPadding;
    }

    /** The gap around every photo. */
    public void setBlockPadding(int blockPadding) {
        this.blockPadding = blockPadding;
        for (CollageImage image : getCollageImages()) {
            image.setPadding(blockPadding);
        }
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /** The corner radius of every photo. */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        for (CollageImage image : getCollageImages()) {
            image.setCornerRadius(cornerRadius);
        }
    }

    public boolean is3DEnabled() {
        return enabled3D;
    }

    public void set3DEnabled(boolean enabled3D) {
        this.enabled3D = enabled3D;
        invalidate();
    }

    @Override
    public void notifyTap(Object item, GestureHandler.TouchState touchState) {
        if (listener != null) {
            listener.onStickerSelected(item, touchState);
            listener.onItemChosen(item, touchState);
        }
    }

    /** Photos keep their order, which is the order of the cells. */
    @Override
    public void bringToFront(Object sticker, GestureHandler.TouchState touchState) {
        super.bringToFront(sticker instanceof CollageImage ? null : sticker, touchState);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frameClipRect != null) {
            canvas.save();
            canvas.clipRect(frameClipRect);
            if (texturePaint.getShader() != null) {
                canvas.drawRect(frameClipRect, texturePaint);
            }
            if (enabled3D) {
                for (CollageImage image : getCollageImages()) {
                    image.drawShadow(canvas);
                }
            }
            canvas.restore();
        }
        super.onDraw(canvas);
        if (!hideControls) {
            for (CollageImage image : getCollageImages()) {
                if (image.isSelected()) {
                    image.drawOutline(canvas);
                }
            }
        }
    }
}
