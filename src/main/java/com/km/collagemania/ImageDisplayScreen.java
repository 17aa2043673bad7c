/*
 * Decodes the file named by the imgPath extra straight into the image view at full size. On Delete
 * it asks for confirmation and hands the Yes button to a listener that is given this screen.
 */
package com.km.collagemania;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows one saved creation and deletes it once the user confirms.
 */
public class ImageDisplayScreen extends Activity {

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_display);
        imagePath = getIntent().getStringExtra("imgPath");
        ((ImageView) findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    public void onClickDelete(View v) {
        // Only Yes does anything; No has a null listener, so pressing it just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_creation_confirm)
                .setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
