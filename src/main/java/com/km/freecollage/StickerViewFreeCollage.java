package com.km.freecollage;

import android.content.Context;
import android.util.AttributeSet;

import com.km.collagemania.core.GestureHandler;
import com.km.freecollage.sticker.Photo;

/**
 * The free collage canvas: photos and stickers anywhere on a texture, with the freehand layer of
 * the frame canvas. A tap reaches OnTapListener with the item under it, or null.
 */
public class StickerViewFreeCollage extends StickerView {

    public interface OnTapListener {
        void onObjectSelected(Object item, GestureHandler.TouchState touchState);
    }

    /** Raised by the screen while it draws the canvas into the picture it saves. */
    public boolean isSaving;

    private OnTapListener tapListener;

    public StickerViewFreeCollage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void notifyTap(Object item, GestureHandler.TouchState touchState) {
        tapListener.onObjectSelected(item, touchState);
    }

    /** Frees the photo's pixels; it must not be drawn afterwards. */
    public void releasePhoto(Photo photo) {
        photo.getBitmap().recycle();
    }

    /** Drops every item and the texture as the screen closes. */
    public void releaseResources() {
        getImages().clear();
        setTexture(null);
    }
}
