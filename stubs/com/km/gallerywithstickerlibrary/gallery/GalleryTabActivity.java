/*
 * Stand-in for the outside gallery library's single-image picker: a scrolling list of the images
 * under external storage's DCIM and Pictures folders. A tap returns the image's absolute path as
 * extra "path". Each thumbnail's tag is its path.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

public class GalleryTabActivity extends Activity {

    private static final int THUMB_SIZE = 240;

    /** The vertical list: header, then one thumbnail per image. */
    protected LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setText(getIntent().getStringExtra(GalleryExtras.TITLE));
        list.addView(header);
        for (String path : findImages()) {
            list.addView(thumbnail(path));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /** A tap on an image: returns its path. */
    protected void onImageTapped(View view, String path) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    private View thumbnail(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE
                && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        ImageView view = new ImageView(this);
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(8, 8, 8, 8);
        view.setLayoutParams(new LinearLayout.LayoutParams(THUMB_SIZE, THUMB_SIZE));
        view.setTag(path);
        view.setOnClickListener(v -> onImageTapped(v, path));
        return view;
    }

    private static ArrayList<String> findImages() {
        TreeSet<String> paths = new TreeSet<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        return new ArrayList<>(paths);
    }

    private static void collect(File dir, TreeSet<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
