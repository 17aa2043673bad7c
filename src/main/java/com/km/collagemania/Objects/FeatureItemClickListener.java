/*
 * Records a tapped strip item's index, taken from its button id, and reports it to the layout's
 * listener.
 */
package com.km.collagemania.Objects;

import android.view.View;

class FeatureItemClickListener implements View.OnClickListener {
    final HomeFeatureLayout layout;

    FeatureItemClickListener(HomeFeatureLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.selectedIndex = view.getId();
        layout.listener.onItemLocked(layout.selectedIndex);
    }
}
