/*
 * Stand-in for the outside sticker library's sticker picker: a scrolling list of the placeholder
 * stickers shipped as app assets under stickers/. A tap toggles a sticker; Done (tag "done")
 * returns the picked loader URIs ("assets://stickers/<file>", also each sticker view's tag) in
 * selection order as extra "StickerpathList", always with a result Intent.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerCategoryActivity extends Activity {

    private static final String FOLDER = "stickers";

    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("Done");
        done.setTag("done");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", selected));
            finish();
        });
        list.addView(done);
        String[] names;
        try {
            names = getAssets().list(FOLDER);
        } catch (IOException e) {
            names = new String[0];
        }
        for (String name : names) {
            list.addView(sticker(name));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private View sticker(String name) {
        final String uri = "assets://" + FOLDER + "/" + name;
        ImageView view = new ImageView(this);
        try (InputStream in = getAssets().open(FOLDER + "/" + name)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // shown empty
        }
        view.setPadding(8, 8, 8, 8);
        view.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
        view.setTag(uri);
        view.setOnClickListener(v -> {
            if (selected.remove(uri)) {
                v.setBackgroundColor(Color.TRANSPARENT);
            } else {
                selected.add(uri);
                v.setBackgroundColor(Color.CYAN);
            }
        });
        return view;
    }
}
