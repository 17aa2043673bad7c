/*
 * Stand-in for the outside gallery library's multi-image picker: the single picker's list, where
 * a tap toggles an image, and a Done button (tag "done") returns the absolute paths in selection
 * order as extra "arrayImage", when at least MIN_COUNT and at most MAX_COUNT are selected.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;

import java.util.ArrayList;

public class GalleryMultiSelectionActivity extends GalleryTabActivity {

    private final ArrayList<String> selected = new ArrayList<>();
    private int minCount;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minCount = getIntent().getIntExtra(GalleryExtras.MIN_COUNT, 1);
        maxCount = getIntent().getIntExtra(GalleryExtras.MAX_COUNT, 10);
        Button done = new Button(this);
        done.setText("Done");
        done.setTag("done");
        done.setOnClickListener(v -> done());
        list.addView(done, 1);
    }

    @Override
    protected void onImageTapped(View view, String path) {
        if (selected.remove(path)) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "Pick at most " + maxCount + " image(s)", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            view.setBackgroundColor(Color.CYAN);
        }
    }

    private void done() {
        if (selected.size() < minCount) {
            Toast.makeText(this, "Pick at least " + minCount + " image(s)", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("arrayImage", selected));
        finish();
    }
}
