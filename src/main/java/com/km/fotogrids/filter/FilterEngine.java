package com.km.fotogrids.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.km.collagemania.core.AppPaths;
import com.km.collagemania.util.ThumbnailLoader;

/**
 * Applies an effect's colour matrix to the source bitmap, scaled down to fit the engine's size.
 * Also fills the tiles of the effects strip.
 */
public class FilterEngine implements ThumbnailLoader {
    private final int maxWidth;
    private final int maxHeight;
    private Bitmap source;

    public FilterEngine(Context context, int mode, int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setSource(Bitmap source) {
        this.source = source;
    }

    public void reset() {
        source = null;
    }

    /**
     * Returns a new bitmap; the source is left as it is, so effects never stack. Null without a
     * source.
     */
    public Bitmap applyFilter(AppPaths.EffectItem effect, String variant, float[] params) {
        if (source == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight()));
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(effect.getColorMatrix()));
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    @Override
    public void loadThumbnail(AppPaths.EffectItem item, String variant, Context context, ImageButton button, ProgressBar progress) {
        Bitmap thumbnail = applyFilter(item, variant, null);
        if (thumbnail != null) {
            button.setImageBitmap(thumbnail);
        }
        progress.setVisibility(View.GONE);
    }
}
