/*
 * Builds the grid strip for a category. It loads the rectangle-shape templates by rising index
 * until the loader returns null, and draws each template's cells into a 64-pixel square bitmap. It
 * adds one clickable thumbnail per template, whose view id is that index, so the click listener
 * can load the same template again.
 */
package com.km.fotogrids.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.fotogrids.data.GridTemplate;
import com.km.fotogrids.view.ControlPoint;

import java.util.List;

/**
 * Fills the grid strip with one thumbnail per template of a category, drawn from its cells. Each
 * thumbnail's id is its template index.
 */
public class GridThumbnailLoader {
    private static final int SIZE = 64;

    public static void populate(Context context, LinearLayout container, View.OnClickListener listener, String category) {
        // Cleared first, so switching categories replaces the thumbnails instead of appending to
        // them.
        container.removeAllViews();
        GridHelper helper = new GridHelper();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4);
        GridTemplate template;
        // Stops at the first missing index, so a category with no file, an unreadable file or an
        // empty array gives an empty strip.
        for (int i = 0; (template = helper.loadTemplate(context, "rectangle", category, i)) != null; i++) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (List<ControlPoint> cell : helper.scaleTemplate(template, SIZE, SIZE, 0, 0).cells) {
                Path path = new Path();
                path.moveTo(cell.get(0).x, cell.get(0).y);
                for (ControlPoint point : cell) {
                    path.lineTo(point.x, point.y);
                }
                path.close();
                // Filling grey and then stroking white at the 4-pixel width leaves a white gap
                // between neighbouring cells.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawPath(path, paint);
            }
            ImageView thumbnail = new ImageView(context);
            thumbnail.setImageBitmap(bitmap);
            thumbnail.setPadding(4, 4, 4, 4);
            thumbnail.setId(i);
            thumbnail.setOnClickListener(listener);
            container.addView(thumbnail);
        }
    }
}
