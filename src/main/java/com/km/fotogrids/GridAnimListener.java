/*
 * Completes the grid panel's hide animation; only the end callback acts, setting the panel to GONE
 * so it stops taking layout space.
 */
package com.km.fotogrids;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the grid panel from the layout once its hide animation ends.
 */
class GridAnimListener implements Animation.AnimationListener {
    final GridCollageStickerActivity activity;

    GridAnimListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.gridOptionView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
