/*
 * Turns a tap on a texture tile into the canvas background: the tile's id picks the texture
 * resource, which is decoded and tiled over the frame.
 */
package com.km.fotogrids;

import android.graphics.BitmapFactory;
import android.view.View;

import com.km.fotogrids.data.Constants;

/**
 * Texture tiles have ids from 1000: id 1003 sets textureIds[3].
 */
class TextureClickListener implements View.OnClickListener {
    final GridCollageStickerActivity activity;

    TextureClickListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An id below 1000, or 1000 plus the table length or more, throws
        // ArrayIndexOutOfBoundsException.
        activity.textureId = Constants.textureIds[view.getId() - 1000];
        activity.stickerView.setTexture(BitmapFactory.decodeResource(activity.getResources(), activity.textureId));
        activity.stickerView.invalidate();
    }
}
