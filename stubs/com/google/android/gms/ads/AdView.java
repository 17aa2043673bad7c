/*
 * Stand-in for the outside banner ad view: an empty View that can sit in a layout; it never
 * loads or shows an ad, so it takes no height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Does nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Does nothing. */
    public void destroy() {
    }

    /** Does nothing. */
    public void resume() {
    }

    /** Does nothing. */
    public void pause() {
    }
}
