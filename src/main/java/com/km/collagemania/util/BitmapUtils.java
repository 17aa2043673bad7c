package com.km.collagemania.util;

import android.graphics.Bitmap;

/**
 * Background treatments of the collage editor.
 */
public class BitmapUtils {

    /**
     * Softens the picture: it is shrunk by the factor size and stretched back with filtering, so
     * detail finer than size pixels blurs away. The result has the source's size.
     */
    public static Bitmap transformBitmap(Bitmap source, int size) {
        int width = Math.max(1, source.getWidth() / size);
        int height = Math.max(1, source.getHeight() / size);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
