/*
 * Runs after the sticker view's first layout, when its size is known. It unregisters itself at
 * once so later layouts skip it. Then, if a background path is pending, it applies that background
 * with effects enabled.
 */
package com.km.collagemania;

import android.view.ViewTreeObserver;

class StickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StickerActivity activity;

    StickerLayoutListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.backgroundPath != null) {
            activity.applyEffectToBackground = true;
            activity.setBackgroundImage(activity.backgroundPath);
        }
    }
}
