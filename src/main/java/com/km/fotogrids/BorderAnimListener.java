/*
 * Animation callback for the adjust panel of the grid collage screen. When the hide animation ends
 * it sets the panel GONE, and it ignores start and repeat.
 */
package com.km.fotogrids;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the adjust panel from the layout once its hide animation ends.
 */
class BorderAnimListener implements Animation.AnimationListener {
    final GridCollageStickerActivity activity;

    BorderAnimListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the panel no longer takes layout space after the
        // animation.
        activity.adjustMenuHolder.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
