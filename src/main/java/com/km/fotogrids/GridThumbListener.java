package com.km.fotogrids;

import android.view.View;

/**
 * Lays the photos into the tapped grid thumbnail's template; the thumbnail's id is its index.
 */
class GridThumbListener implements View.OnClickListener {
    final GridCollageStickerActivity activity;

    GridThumbListener(GridCollageStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rebuildGrid(view.getId(), activity.stickerView.getWidth(), activity.stickerView.getHeight());
    }
}
