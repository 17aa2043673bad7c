package com.km.fotogrids.view;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.collagemania.util.DrawableSticker;

/**
 * Text art or a catalogue sticker on the grid collage.
 */
public class StickerImage extends DrawableSticker {

    public StickerImage(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }
}
