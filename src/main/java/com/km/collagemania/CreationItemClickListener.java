/*
 * Opens the full-screen display of a saved creation when its list row is tapped, passing the
 * creation's file path under the "imgPath" extra.
 */
package com.km.collagemania;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.km.collagemania.Objects.CreationItem;

class CreationItemClickListener implements AdapterView.OnItemClickListener {
    final YourCreationActivity activity;

    CreationItemClickListener(YourCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImageDisplayScreen.class);
        // The tap position indexes activity.creations directly, so that list must be in the same
        // order as the adapter's rows.
        intent.putExtra("imgPath", ((CreationItem) activity.creations.get(position)).getFilePath());
        activity.startActivity(intent);
    }
}
