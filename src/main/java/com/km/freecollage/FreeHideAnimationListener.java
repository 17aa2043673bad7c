/*
 * Animation listener that sets textureOption to GONE once the animation ends. Start and repeat do
 * nothing, so the container's views stay as they are while it runs.
 */
package com.km.freecollage;

import android.view.View;
import android.view.animation.Animation;

class FreeHideAnimationListener implements Animation.AnimationListener {
    final StickerActivityFreeCollage activity;

    FreeHideAnimationListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    public void onAnimationEnd(Animation animation) {
        activity.textureOption.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
