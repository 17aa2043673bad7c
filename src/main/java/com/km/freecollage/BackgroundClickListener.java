/*
 * Applies a preset tiled background when a background button is clicked. It records the chosen
 * texture on the activity and shows a long toast if the tiled bitmap cannot be built.
 */
package com.km.freecollage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.km.collagemania.R;
import com.km.freecollage.utils.BackgroundPresets;

class BackgroundClickListener implements View.OnClickListener {
    final StickerActivity activity;

    BackgroundClickListener(StickerActivity stickeractivity) {
        super();
        activity = stickeractivity;
    }

    public void onClick(View view) {
        // Background buttons are given ids starting at 1000.
        activity.textureId = BackgroundPresets.textures[view.getId() - 1000];
        Bitmap bitmap = activity.createTiledBackground(activity.textureId);
        if (bitmap != null) {
            activity.stickerView.setTexture(bitmap);
            activity.stickerView.invalidate();
        } else {
            Toast.makeText(
                    activity,
                    R.string.unable_to_set_background_at_this_time,
                    Toast.LENGTH_LONG).show();
        }
    }
}
