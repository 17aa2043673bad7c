/*
 * Draws one bitmap scaled to fit inside the view over a fixed background drawable, keeping its
 * aspect ratio and centering it along the axis with spare room. The placement from the last draw
 * is left in the public bounds field.
 */
package com.km.collagemania.Objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.km.collagemania.R;

public class EffectsView extends View {
    private Bitmap bitmap;
    public RectF bounds = new RectF();

    public EffectsView(Context context) {
        this(context, null);
        this.setBackgroundResource(R.drawable.main_bg_2);
    }

    public EffectsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.setBackgroundResource(R.drawable.main_bg_2);
    }

    public EffectsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundResource(R.drawable.main_bg_2);
    }

    /**
     * Only stores the bitmap and always returns 0. No redraw is requested here, so a caller must
     * invalidate the view to show the new bitmap.
     */
    public int setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        return 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap!=null){

            // fit the bitmap to the view width, or to its height if it would be too tall
            float ar = 1.0f * bitmap.getWidth() / bitmap.getHeight();
            float nw = (1.0f * getWidth());
            float nh = nw / ar;
            // Example: a 400x200 bitmap in a 1000x800 view gives ratio 2, width 1000, height 500
            // and top (800-500)/2 = 150, so it is drawn at (0,150)-(1000,650).
            bounds.top = (getHeight() - nh) / 2;
            bounds.bottom = (getHeight() - nh) / 2;
            // Example: a 200x400 bitmap in the same view would need height 2000, so it is fitted
            // to height 800 and width 400, with left (1000-400)/2 = 300 and top 0.
            if (nh > 1.0f * getHeight()) {
                nh = getHeight() ;
                nw = 1.0f * getHeight() * ar;
                bounds.left = (getWidth() - nw) / 2;
                bounds.right = (getWidth() - nw) / 2;
                bounds.top = 0;
                bounds.bottom = 0;
                Log.e("View", getHeight() + " height : newHeight" + nh);
            } else {
                bounds.left = 0;

            }
            Log.v("value", "" + bounds.left);

            Rect rect = new Rect((int)(bounds.left),(int)( bounds.top),(int)(nw+bounds.left),(int)(nh+bounds.top)    );
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }
}
