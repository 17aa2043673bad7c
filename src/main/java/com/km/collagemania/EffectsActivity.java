/*
 * Loads the input picture scaled to the display, shows it in a preview and fills a strip with
 * effect thumbnails rendered from that same bitmap by a second engine at 100x100. Locking a strip
 * item records that item's effect and starts a render task. Done compresses whatever the preview
 * holds at that moment, so the saved picture is the last one shown.
 */
package com.km.collagemania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.km.collagemania.Objects.EffectsView;
import com.km.collagemania.Objects.HomeFeatureLayout;
import com.km.collagemania.core.AppPaths;
import com.km.fbcover.bitmaps.SafeBitmapLoader;
import com.km.fotogrids.filter.FilterData;
import com.km.fotogrids.filter.FilterEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the picture at "inputpath" with the effect chosen in the strip. Done writes the shown
 * picture to "savepath" and returns RESULT_OK; Back returns RESULT_CANCELED and writes nothing.
 */
public class EffectsActivity extends Activity implements HomeFeatureLayout.OnItemLockedListener {

    ProgressDialog progressDialog;
    Bitmap inputBitmap;
    FilterEngine filterEngine;
    AppPaths.EffectItem selectedEffect;
    float[] effectParams;
    EffectsView previewView;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        savePath = getIntent().getStringExtra("savepath");
        // Scaled to the display size (size.x by size.y); the preview and both filter engines work
        // from this one bitmap.
        inputBitmap = SafeBitmapLoader.loadScaledBitmap(this, getIntent().getStringExtra("inputpath"), size.x, size.y);
        previewView = (EffectsView) findViewById(R.id.effectsView);
        previewView.setBitmap(inputBitmap);
        // The preview engine is sized to the display, like the loaded bitmap.
        filterEngine = new FilterEngine(this, 0, size.x, size.y);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // A separate engine at 100x100 renders only the strip thumbnails, so they stay small while
        // sharing inputBitmap as their source.
        FilterEngine thumbnails = new FilterEngine(this, 0, 100, 100);
        thumbnails.setSource(inputBitmap);
        HomeFeatureLayout strip = (HomeFeatureLayout) findViewById(R.id.effectStrip);
        strip.setOnItemLockedListener(this);
        // The names list and FilterData.filters go in side by side, so an item's position in the
        // strip is its index into filters, which onItemLocked relies on.
        strip.populate(this, thumbnails, inputBitmap, null, new ArrayList<String>(Arrays.asList(FilterData.names)), size, FilterData.filters);
    }

    @Override
    public void onItemLocked(int index) {
        // The strip index maps straight into FilterData.filters, and each lock starts a new render
        // task without cancelling earlier ones here.
        selectedEffect = FilterData.filters[index];
        new EffectsRenderTask(this).execute();
    }

    public void onClickDone(View v) {
        Bitmap shown = previewView.getBitmap();
        // With nothing shown there is nothing to save: the screen closes without setting a result,
        // so the caller receives RESULT_CANCELED.
        if (shown == null) {
            finish();
            return;
        }
        File file = new File(savePath);
        // Creates any missing folders on the save path before the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On a write error the screen stays open with no result set, so the user can press
            // Done again.
            Toast.makeText(this, R.string.unable_to_save_collage, Toast.LENGTH_LONG).show();
            return;
        }
        // The extra tells the caller that the picture on disk has changed.
        setResult(RESULT_OK, new Intent().putExtra("bitmapchanged", true));
        finish();
    }
}
