package com.km.collagemania.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapUtils2 {

    public enum ScaleType {
        /** Scaled to cover the whole target, the overflow cut off evenly on both sides. */
        CROP
    }

    /**
     * Returns a bitmap of exactly width x height, filled from the source as the scale type says.
     */
    public static Bitmap resize(Bitmap source, int width, int height, ScaleType scaleType) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
