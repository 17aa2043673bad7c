/*
 * Ends the texture panel's hide animation by setting the panel to GONE; unlike EditAnimListener,
 * it leaves the tile container as it is.
 */
package com.km.fotogrids;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the texture panel from the layout once its hide animation ends.
 */
class StickerAnimListener implements Animation.AnimationListener {
    final GridCollageStickerActivity activity;

    StickerAnimListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.textureOptionView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
