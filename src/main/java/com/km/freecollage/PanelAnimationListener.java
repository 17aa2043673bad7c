/*
 * Animation listener for hiding the texture panel. When the animation starts the container's view
 * tree is hidden, and when it ends texturePanel is set GONE.
 */
package com.km.freecollage;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
    final StickerActivity activity;

    PanelAnimationListener(StickerActivity stickeractivity) {
        super();
        activity = stickeractivity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.texturePanel.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        activity.hideViewTree(activity.textureContainer);
    }
}
