/*
 * Animation callbacks that hide the texture options. The container's views are hidden when the
 * animation starts, and textureOption is set GONE when it ends.
 */
package com.km.freecollage;

import android.view.View;
import android.view.animation.Animation;

class FreeAnimationStartListener implements Animation.AnimationListener {
    final StickerActivityFreeCollage activity;

    FreeAnimationStartListener(StickerActivityFreeCollage stickeractivityfreecollage) {
        super();
        activity = stickeractivityfreecollage;
    }

    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, releases the panel's layout space.
        activity.textureOption.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        activity.hideViewTree(activity.textureContainer);
    }
}
