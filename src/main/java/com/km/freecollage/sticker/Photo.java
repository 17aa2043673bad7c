package com.km.freecollage.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.km.collagemania.Objects.ImageSticker;

/**
 * A photo of the free collage. It is laid out when it is next drawn, once the canvas size is
 * known: a new photo goes to a random spot, and its longer side is 40% of the canvas's shorter
 * side.
 */
public class Photo extends ImageSticker {
    private boolean newlyAdded = true;

    public Photo(Bitmap bitmap, Resources res) {
        super(bitmap, res, 0, 0);
    }

    /** Lays the photo out again at its next draw, keeping its place if it has one. */
    public void setNewlyAdded(boolean newlyAdded) {
        this.newlyAdded = newlyAdded;
    }

    @Override
    public void load(Resources res) {
        newlyAdded = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (newlyAdded) {
            fit(canvas.getWidth(), canvas.getHeight());
            newlyAdded = false;
        }
        super.draw(canvas);
    }
}
