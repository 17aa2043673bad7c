/*
 * Saves a finished collage bitmap as a JPEG in a public photo folder, off the UI thread. The
 * constructor takes the bitmap and its size, and onPreExecute creates a progress dialog.
 * doInBackground delegates to processCollage, which trims empty borders and writes the file.
 * onPostExecute delegates to showResult, which dismisses the dialog, calls the optional finish
 * listener and toasts success or failure. The saved flag carries the outcome from the worker
 * thread to the UI thread.
 */
package com.km.freecollage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.km.collagemania.R;
import com.km.collagemania.util.ProgressDialogHelper;

import java.io.File;
import java.io.FileOutputStream;

public class SaveCollageTask extends AsyncTask<Void, Void, Void> {

    /**
     * Replaced by the cropped copy in processCollage before saving.
     */
    private Bitmap bitmap;
    private ProgressDialogHelper progressDialog;
    private boolean saved;
    private Activity activity;
    /**
     * Captured in the constructor; a zero width or height skips both cropping and saving, so saved
     * stays false and the failure toast appears.
     */
    private int width;
    private int height;
    private OnSaveFinishedListener finishListener;

    public SaveCollageTask(Activity activity, Bitmap collage) {
        this.activity = activity;
        this.width = collage.getWidth();
        this.height = collage.getHeight();
        this.bitmap = collage;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into getSaveDirectory, named from app_name plus
     * the current milliseconds. It returns false on any exception and logs it.
     */
    private boolean saveToGallery(Bitmap collage) {

        File dir = this.getSaveDirectory();
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders; if it cannot, opening the stream throws
            // and the method returns false.
            dir.mkdirs();
        }
        String fileName = activity.getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";

        File imageFile = new File(dir, fileName);

        // try-with-resources closes the stream on both success and error.
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {

            collage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            fileOutputStream.flush();

            // Registers the file with the media store so gallery apps list it. The media store
            // refuses a file path given in its values, so the file is scanned instead.
            MediaScannerConnection.scanFile(activity, new String[]{imageFile.getPath()}, null, null);

            return true;
        } catch (Exception e) {
            Log.v("KM", "Error saving collage", e);
            return false;
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    private Bitmap cropToContent(Bitmap source) {

        int xMin = source.getWidth();
        int xMax = 0;
        int yMin = source.getHeight();
        int yMax = 0;

        // Every pixel is read with getPixel, so the cost grows with width times height.
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {

                int pixel = source.getPixel(x, y);

                if (pixel != 0) {
                    yMin = (yMin > y) ? y : yMin;
                    yMax = (yMax < y) ? y : yMax;
                    xMin = (xMin > x) ? x : xMin;
                    xMax = (xMax < x) ? x : xMax;
                }
            }
        }

        // Bounds are inclusive: content at x 10 to 19 and y 5 to 8 gives a 10 by 4 crop.
        int newWidth = xMax - xMin + 1;
        int newHeight = yMax - yMin + 1;

        // The source is returned uncropped when no pixel has content, which makes the size
        // negative or zero.
        if (newWidth > 0 && newHeight > 0) {
            return Bitmap.createBitmap(source, xMin, yMin, newWidth, newHeight);
        }

        return source;

    }

    protected Void processCollage(Void... params) {

        if (width != 0 && height != 0) {

            bitmap = cropToContent(this.bitmap);

            saved = saveToGallery(this.bitmap);

        }

        return null;
    }

    protected void showResult(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (finishListener != null) {
            finishListener.onFinished();
        }
        if (saved) {
            Toast.makeText(activity, R.string.saved_on_gallery, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.saving_failed, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return processCollage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialogHelper(activity);
        super.onPreExecute();
    }

    public static interface OnSaveFinishedListener {

        void onFinished();

    }

    // Prefers DCIM/Camera, then the DCIM folder holding the most files, then Pictures.
    public File getSaveDirectory() {

        File dir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File targetDir = new File(dir, "Camera");

        if (!targetDir.exists() || !targetDir.isDirectory()) {

            File[] dirs = dir.listFiles();

            targetDir = null;

            // listFiles returns null when DCIM cannot be read, so that case falls through to
            // Pictures.
            if (dirs != null && dirs.length > 0) {

                int max = 0;

                for (File d : dirs) {

                    // Only a strictly larger count replaces the pick, so ties keep the earlier
                    // folder and empty folders are never chosen; two folder names are skipped
                    // whatever their size.
                    if (d.isDirectory() && d.listFiles() != null
                            && d.listFiles().length > max
                            && !d.getName().equalsIgnoreCase(".thumbnails")
                            && !d.getName().equalsIgnoreCase("Facebook")) {
                        targetDir = d;
                        max = d.listFiles().length;
                    }
                }

            }

            if (targetDir == null) {
                targetDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }

        }

        return targetDir;
    }

}
