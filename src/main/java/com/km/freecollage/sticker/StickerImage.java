package com.km.freecollage.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.km.collagemania.Objects.ImageSticker;
import com.km.collagemania.util.DrawableSticker;

/**
 * A sticker, text art or a laid-out photo on the free collage.
 */
public class StickerImage extends DrawableSticker {
    private boolean firstPlacement;

    public StickerImage(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }

    /** Set while the sticker is on the canvas but not placed yet: it is not drawn until placed. */
    public void setFirstPlacement(boolean firstPlacement) {
        this.firstPlacement = firstPlacement;
    }

    @Override
    public void placeAt(Resources res, int[] position) {
        super.placeAt(res, position);
        firstPlacement = false;
    }

    /** Places the sticker by its centre, scale and angle (radians). */
    public void setPosition(float centerX, float centerY, float scaleX, float scaleY, float angle) {
        ImageSticker.StickerGeometryListener geometry = new ImageSticker.StickerGeometryListener();
        geometry.setGeometry(centerX, centerY, true, (scaleX + scaleY) / 2, true, scaleX, scaleY, true, angle);
        applyGeometry(geometry);
        firstPlacement = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!firstPlacement) {
            super.draw(canvas);
        }
    }
}
