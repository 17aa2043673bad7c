/*
 * Routes each home button to its screen. Two buttons first open a picker and continue in
 * onActivityResult, the frame button first shows a list of frame names, and the rest open their
 * screen directly. The request code tells which picker returned, and only RESULT_OK results go on.
 */
package com.km.collagemania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.km.fotogrids.GridCollageStickerActivity;
import com.km.freecollage.StickerActivityFreeCollage;
import com.km.freecollage.utils.BackgroundPresets;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;

/**
 * The start screen: the five screens of the app, each given what it needs to open.
 */
public class MainActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the single-image picker from the
     * multi-photo picker.
     */
    private static final int PICK_BACKGROUND = 1;
    private static final int PICK_GRID_PHOTOS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCollage:
                // Picks one image for the collage background; the result comes back under
                // PICK_BACKGROUND.
                startActivityForResult(new Intent(this, GalleryTabActivity.class)
                        .putExtra(GalleryExtras.TITLE, getString(R.string.select_an_image)), PICK_BACKGROUND);
                break;
            case R.id.buttonFrameCollage:
                String[] frames = new String[BackgroundPresets.frames.length];
                for (int i = 0; i < frames.length; i++) {
                    // Labels come in groups of six: i=0 gives (2, 1), i=5 gives (2, 6), i=6 gives
                    // (3, 1). The list position equals the frame index.
                    frames[i] = getString(R.string.frame_name, i / 6 + 2, i % 6 + 1);
                }
                // This activity is the item listener, so a pick arrives in
                // onClick(DialogInterface, int).
                new AlertDialog.Builder(this).setItems(frames, this).show();
                break;
            case R.id.buttonFreeCollage:
                startActivity(new Intent(this, StickerActivityFreeCollage.class));
                break;
            case R.id.buttonGridCollage:
                // Asks for two to six photos for the grid collage.
                startActivityForResult(new Intent(this, GalleryMultiSelectionActivity.class)
                        .putExtra(GalleryExtras.TITLE, getString(R.string.select_grid_photos))
                        .putExtra(GalleryExtras.MIN_COUNT, 2)
                        .putExtra(GalleryExtras.MAX_COUNT, 6), PICK_GRID_PHOTOS);
                break;
            case R.id.buttonCreations:
                startActivity(new Intent(this, YourCreationActivity.class));
                break;
        }
    }

    /** A frame picked from the list. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the list position, and it equals the frame index because the labels were built
        // in the same order.
        startActivity(new Intent(this, com.km.freecollage.StickerActivity.class).putExtra("frame", BackgroundPresets.frames[which]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result goes on, so data is read only in that case.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_BACKGROUND) {
            // StickerActivity here is the one in this package, not the freecollage one used for
            // frames.
            startActivity(new Intent(this, StickerActivity.class).putExtra("bg_img_path", data.getStringExtra("path")));
        } else {
            startActivity(new Intent(this, GridCollageStickerActivity.class)
                    .putStringArrayListExtra("arrayImage", data.getStringArrayListExtra("arrayImage")));
        }
    }
}
