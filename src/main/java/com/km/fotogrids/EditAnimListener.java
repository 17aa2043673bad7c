/*
 * Finishes hiding the texture panel; only the end callback acts. It first passes the tile
 * container to the activity's callHideView, then sets the panel itself to GONE.
 */
package com.km.fotogrids;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the texture tiles and the texture panel once its hide animation ends.
 */
class EditAnimListener implements Animation.AnimationListener {
    final GridCollageStickerActivity activity;

    EditAnimListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        GridCollageStickerActivity.callHideView(activity, activity.textureContainer);
        // GONE rather than INVISIBLE, so the panel stops taking layout space once the animation is
        // over.
        activity.textureOptionView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
