package com.km.freecollage.textart;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.km.collagemania.util.DrawableSticker;

/**
 * Text art or a catalogue sticker on the frame collage.
 */
public class TextArtSticker extends DrawableSticker {

    public TextArtSticker(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }
}
