/*
 * Runs a collage editor that lays a set of photos into the cells of a square grid and lets the
 * user decorate the result. The launching intent supplies the photo paths and an optional grid
 * index. A global-layout listener is registered on the sticker view, and applyDefaultGrid, given
 * the canvas size, loads a matching template through GridHelper, places one collage image per cell
 * and picks a random background texture. onClick keeps one bottom panel open at a time (texture,
 * adjust, grid, freehand drawing) and launches text-art and sticker screens; onActivityResult adds
 * what they return as centered stickers. The shared selectedItem field, set by the sticker view
 * callbacks, is what the filter panel and the effects screen act on, and its corner radius is what
 * the corner seek bar shows; saving renders the view to a bitmap and hands it to SaveImageTask,
 * which trims transparent margins and writes a PNG off the main thread.
 */
package com.km.fotogrids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.km.collagemania.EffectsActivity;
import com.km.collagemania.R;
import com.km.collagemania.Objects.HomeFeatureLayout;
import com.km.collagemania.core.AppPaths;
import com.km.collagemania.core.GestureHandler;
import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.drawonphotolib.DrawOnPhotoController;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.drawonphotolib.drawing.DrawingObject;
import com.km.drawonphotolib.brush.BrushSettings;
import com.km.fotogrids.brush.BrushFactory;
import com.km.fotogrids.data.Constants;
import com.km.fotogrids.data.GridLayouts;
import com.km.fotogrids.data.GridTemplate;
import com.km.fotogrids.filter.FilterData;
import com.km.fotogrids.filter.FilterEngine;
import com.km.fotogrids.grid.GridHelper;
import com.km.fotogrids.grid.GridThumbnailLoader;
import com.km.fotogrids.grid.OptionListener;
import com.km.fotogrids.view.CollageImage;
import com.km.fotogrids.view.ControlPoint;
import com.km.fotogrids.view.StickerImage;
import com.km.fotogrids.view.StickerView;
import com.km.fbcover.bitmaps.SafeBitmapLoader;
import com.km.fbcover.loader.SharedImageLoader;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as listener for the sticker view, the brush panel, the filter strip and the option
 * callbacks, so editor events from each of them land on this one instance and its shared fields.
 */
public class GridCollageStickerActivity extends Activity implements View.OnClickListener, BrushStyleListener, OptionListener, HomeFeatureLayout.OnItemLockedListener, StickerView.StickerListener {
    private HomeFeatureLayout featureLayout;
    /**
     * Last drawing object the brush panel reported; it is also handed to the sticker view as its
     * current brush.
     */
    private DrawingObject drawingObject;
    /**
     * Rebuilt from each reported drawing object and passed to every new DrawOnPhotoController, so
     * the panel reopens with the last brush size, alpha, hardness, style and shape; null until the
     * first report.
     */
    private BrushSettings brushSettings;
    /**
     * Replaced on each toggleDrawPanel call; onBackPressed tests it for null before asking whether
     * the panel is showing.
     */
    private DrawOnPhotoController drawHelper;
    private View colorView;
    /**
     * Cleared together with pendingImagePath when request 200 returns and fitToScreen is false.
     */
    private GestureHandler.TouchState editTouchState;
    StickerView stickerView;
    /**
     * Picks which preference key showColorPicker reads: "color_2" when true, "color_1" when false.
     * The color button sets it false before opening the picker.
     */
    boolean useSecondColor;
    /**
     * The collage image that the filter panel and the effects screen act on. It is set by
     * onStickerSelected and onItemChosen and cleared by rebuildGrid because the old items are
     * replaced; it is null while a plain sticker or nothing is chosen.
     */
    CollageImage selectedItem;

    /**
     * Display size in pixels, filled in initViews; it sizes the filter preview engine and bounds
     * the half-screen decode of the selected image.
     */
    private Point screenSize;
    /**
     * Entry of FilterData.filters picked in the filter strip, set just before the filter task is
     * started.
     */
    AppPaths.EffectItem selectedFilter;
    /**
     * Filter engine at full screen size whose source is the half-screen decode of the selected
     * image; a new one is created each time the filter panel opens.
     */
    FilterEngine previewFilter;
    /**
     * Companion engine at 100 x 100 that works on the thumbnail copy, so the strip previews are
     * built from a small image.
     */
    private FilterEngine thumbFilter;
    private View filterOptionView;
    LinearLayout adjustMenuHolder;

    /**
     * Paths from the "arrayImage" intent extra; the path at index i goes into the template cell at
     * index i.
     */
    private List<String> imagePaths;
    /**
     * Chooses the decode bounds when request 200 returns: 300 x 300 when true, half the screen on
     * each axis otherwise.
     */
    private boolean fitToScreen = true;
    /**
     * Path where the effects screen is told to save its output; set before launching it and read
     * when request 200 returns.
     */
    private String pendingImagePath;
    /**
     * Center-cropped 100 x 100 copy of sourceBitmap used for the filter strip thumbnails.
     */
    private Bitmap thumbBitmap;
    /**
     * The selected collage image decoded with half-screen bounds, which loadFilterThumbnails uses
     * as the filter source.
     */
    Bitmap sourceBitmap;
    /**
     * Scratch folder from Constants.imageDirPath, created in initViews; being static, it is shared
     * by every instance of this activity.
     */
    private static File imageDir;

    private GridHelper gridHelper;
    RelativeLayout colorContainer;
    /**
     * Number of paths received at launch; it picks the set of layouts offered in the grid panel.
     */
    private int imageCount;
    /**
     * Non-cancelable progress dialog created in initViews and shown by SaveImageTask for the
     * length of a save.
     */
    ProgressDialog savingDialog;

    /**
     * Writes a captured collage to external storage as a PNG on a background thread. onPreExecute
     * shows the saving dialog, doInBackground crops and writes, and onPostExecute, which AsyncTask
     * runs on the main thread after the background step, dismisses the dialog and reports the
     * outcome.
     */
    public class SaveImageTask extends AsyncTask < Void, Void, Void > {
       /**
        * The target path is fixed when the task is constructed: the external storage root, then
        * the image_path string resource, then a timestamped file name, joined with no separator
        * added.
        */
       String path = Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path) + GridCollageStickerActivity.timestampFileName();
       File file = new File(path);
       /**
        * Written only in doInBackground and read in onPostExecute; it stays false when the bitmap
        * was already recycled or the write threw.
        */
       boolean res = false;
       Bitmap bitmap;

       public SaveImageTask(Bitmap bitmap) {
          this.bitmap = bitmap;
       }

       @Override
       protected Void doInBackground(Void...params) {
          // A recycled bitmap cannot be read, so the write is skipped and res stays false, which
          // leads to the disk-space message.
          if (!bitmap.isRecycled()) {
             // The transparent margins are trimmed first; cropToContent may return a new bitmap or
             // the same one, and the field then refers to whichever is written.
             bitmap = cropToContent(bitmap);
             // The result of mkdirs is not checked; if the folder cannot be made, opening the
             // stream throws and the catch sets res false.
             file.getParentFile().mkdirs();
             try (FileOutputStream fOut = new FileOutputStream(file)) {
                // PNG is lossless, so Bitmap.compress ignores the quality argument of 90 for this
                // format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                fOut.flush();
                // Success is marked only after compress and flush return without throwing;
                // try-with-resources then closes the stream.
                res = true;
             } catch (Exception e) {
                e.printStackTrace();
                res = false;
             }
          }
          return null;
       }

       @Override
       protected void onPostExecute(Void result) {
          // The dialog is dismissed first so the toast or ad is not covered by it.
          savingDialog.dismiss();
          // On success an ad is shown when one is ready, and the saved-collage toast appears only
          // when no ad is ready at that check.
          if (res) {
             if (AdManager.isAdReady(getApplication())) {
                AdManager.showAd();
             } else {
                Toast.makeText(GridCollageStickerActivity.this, getString(R.string.collage_saved), Toast.LENGTH_LONG).show();
             }
             if (AdManager.isAdReady(getApplication())) {
                AdManager.showAd();
             }
          } else {
             // Any failure, including a recycled input, is reported with the disk_space message.
             Toast.makeText(GridCollageStickerActivity.this, getString(R.string.disk_space), Toast.LENGTH_LONG).show();
          }
          // The written bitmap is released after saving; when cropping made a copy, it is the copy
          // that is recycled here.
          if (bitmap != null) {
             bitmap.recycle();
             bitmap = null;
          }
          super.onPostExecute(result);
       }

       @Override
       protected void onPreExecute() {
          // This replaces the fixed "Saving Image..." message set in initViews with the
          // saving_image string resource.
          savingDialog.setMessage(getString(R.string.saving_image));
          savingDialog.show();
       }
    }

    /**
     * Removes a file or a whole folder tree depth first: children go before their parent because
     * File.delete does not remove a folder that still has entries. The results of delete are not
     * checked.
     */
    void deleteRecursively(final File f) {
       if (f.isDirectory()) {
          for (File child: f.listFiles()) {
             deleteRecursively(child);
          }
       }
       f.delete();
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels.
    private Bitmap cropToContent(Bitmap bitmap) {
       // The bounds start inverted, with first at the far edge and last at zero, so the first
       // opaque pixel found sets both ends. If nothing is opaque they stay inverted and width and
       // height come out negative. For a fully transparent 400 x 300 bitmap, width is 0 - 400 + 1 =
       // -399, and the input is returned uncropped.
       int firstX = bitmap.getWidth();
       int firstY = bitmap.getHeight();
       int lastX = 0;
       int lastY = 0;
       // Scans column by column with getPixel and counts a pixel as content only when its value is
       // not exactly 0, so a pixel with zero alpha but nonzero color bits stays inside the box.
       // For content pixels at (10, 5) and (40, 20) alone, the box is x 10 to 40 and y 5 to 20.
       for (int x = 0; x < bitmap.getWidth(); x++) {
          for (int y = 0; y < bitmap.getHeight(); y++) {
             if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                firstY = firstY > y ? y : firstY;
                lastY = lastY < y ? y : lastY;
                firstX = firstX > x ? x : firstX;
                lastX = lastX < x ? x : lastX;
             }
          }
       }
       // Both bounds are inclusive, hence the +1: with firstX 10 and lastX 40 the width is 31, and
       // with firstY 5 and lastY 20 the height is 16.
       int width = lastX - firstX + 1;
       int height = lastY - firstY + 1;
       // When width or height is zero or negative, the original bitmap is returned and no copy is
       // made. That happens with no opaque pixel.
       if (width > 0 && height > 0) {
          return Bitmap.createBitmap(bitmap, firstX, firstY, width, height);
       }
       return bitmap;
    }

    @Override
    public void onDrawingObjectReady(Object drawing) {
       // A null report is ignored and the previous brush stays. Otherwise the drawing goes to the
       // sticker view first, then its settings are copied into a fresh BrushSettings so the next
       // toggleDrawPanel opens with the same brush.
       if (drawing != null) {
          stickerView.setDrawingObject(drawing);
          drawingObject = (DrawingObject) drawing;
          int size = drawingObject.getSize();
          int alpha = drawingObject.getAlpha();
          float hardness = drawingObject.getHardness();
          int style = drawingObject.getStyle();
          int shape = drawingObject.getShape();
          brushSettings = new BrushSettings();
          brushSettings.setSize(size);
          brushSettings.setAlpha(alpha);
          // Hardness is a float here and the cast drops the fraction: 0.75 becomes 0 and 3.9
          // becomes 3.
          brushSettings.setHardness((int) hardness);
          brushSettings.setStyle(style);
          brushSettings.setShape(shape);
       }

    }

    @Override
    public void onStickerSelected(Object sticker, GestureHandler.TouchState touchState) {
       // Everything is deselected first so that at most one collage image is marked selected after
       // this call.
       stickerView.deselectAll();
       if (sticker instanceof CollageImage) {
          selectedItem = (CollageImage) sticker;
       } else {
          selectedItem = null;
       }
       if (selectedItem != null) {
          ((CollageImage) sticker).setSelected(true);
          // The float radius is truncated for the integer seek bar, so a radius of 12.8 shows as
          // 12.
          cornerSeekBar.setProgress((int) selectedItem.getCornerRadius());
       } else {
          // For anything other than a collage image, the corner bar shows the view-wide radius, and
          // resize mode and the filter panel are turned off.
          cornerSeekBar.setProgress(stickerView.getCornerRadius());
          stickerView.setResizeMode(false);
          filterOptionView.setVisibility(View.GONE);
       }
       // Redraws so the changed selection is shown.
       stickerView.invalidate();
    }

    public void showColorPicker() {
       SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
       int curColor;
       // Both keys default to white when nothing has been stored yet.
       if (useSecondColor)
          curColor = settings.getInt("color_2", Color.WHITE);
       else
          curColor = settings.getInt("color_1", Color.WHITE);
       ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, curColor);
       colorPickerDialog.setTitle(getString(R.string.pick_color));

       // The OK listener receives the preferences and the dialog itself; the cancel listener
       // receives only the activity.
       colorPickerDialog.setButton(Dialog.BUTTON_POSITIVE, getString(android.R.string.ok), new ColorOkListener(this, settings, colorPickerDialog));

       colorPickerDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new ColorCancelListener(this));
       colorPickerDialog.show();
    }

    @Override
    public void onItemLocked(int i) {
       // i is used directly as an index into FilterData.filters, so it must lie between 0 and
       // filters.length - 1; the strip is populated from the same array in loadFilterThumbnails.
       selectedFilter = FilterData.filters[i];
       // The filter is applied by FilterApplyTask, which receives this activity.
       runFilterAsync();
    }

    @Override
    public void onItemChosen(Object mySticker, GestureHandler.TouchState touchState) {
       // Choosing a collage image selects it, decodes its file with half-screen bounds into
       // sourceBitmap and opens the filter panel; sourceBitmap has to be set first because
       // showFilterPanel builds the thumbnails from it.
       if (mySticker instanceof CollageImage) {
          selectedItem = (CollageImage) mySticker;
          cornerSeekBar.setProgress((int) selectedItem.getCornerRadius());
          sourceBitmap = SafeBitmapLoader.loadScaledBitmap(getBaseContext(), selectedItem.getImagePath(), screenSize.x / 2, screenSize.y / 2);
          showFilterPanel();
       } else if (mySticker != null) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("Choose your option");
          builder.setItems(R.array.Options1, new ImageOptionsListener(this, mySticker));
          AlertDialog alert = builder.create();
          alert.show();
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
       // Any result other than RESULT_OK resets the text and sticker buttons and marks this
       // activity's own result as canceled.
       if (resultCode == RESULT_OK) {
          switch (requestCode) {
             case 200: {
                // With fitToScreen true both bounds are 300; with it false on a 1080 x 1920 screen
                // they would be 540 x 960.
                int pictureWidth = fitToScreen ? 300 : screenSize.x / 2;
                int pictureHeight = fitToScreen ? 300 : screenSize.y / 2;
                if (fitToScreen) {
                   Bitmap bitmap = SafeBitmapLoader.loadScaledBitmap(this, pendingImagePath, pictureWidth, pictureHeight);
                   // The matching entry is found by equals, so when selectedItem is null no entry
                   // matches and nothing is replaced. The item's path is switched to the edited
                   // copy, so a later edit starts from that copy.
                   for (Object m: stickerView.getImages()) {
                      if (m.equals(selectedItem)) {
                         selectedItem.setBitmap(bitmap);
                         selectedItem.setImagePath(pendingImagePath);
                      }
                   }
                } else {
                   stickerView.invalidate();
                   pendingImagePath = null;
                   editTouchState = null;
                }
                break;
             }
             // The request codes can serve as case labels because they are final fields with
             // constant initializers, which makes them compile-time constants.
             case textRequestCode:
                if (resultCode == RESULT_OK && intent != null) {
                   // The text screen returns the path of the rendered text image under
                   // "textimgurl"; a missing extra adds nothing.
                   String imagePath = intent.getStringExtra("textimgurl");
                   if (imagePath != null) {
                      addStickerFromFile(imagePath);
                   }
                   addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                }
                break;
             case stickerRequestCode:
                // The sticker picker returns a list of image paths under "StickerpathList", and
                // each one that loads is added as a centered sticker.
                ArrayList < String > imgPaths = intent.getStringArrayListExtra("StickerpathList");
                addStickersFromPaths(imgPaths);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                break;
             default:
                break;
          }
       } else {
          setResult(RESULT_CANCELED);
          addTextButton.setImageResource(R.drawable.btn_add_text_normal);
          stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
       }
    }

    public void showEditImageOptions(View v) {
       // The effects screen writes the edited copy into the scratch folder, and that path is
       // remembered so the result handler for request 200 can decode it.
       pendingImagePath = new File(imageDir, System.currentTimeMillis() + ".png").getAbsolutePath();
       Intent intent = new Intent(this, EffectsActivity.class);
       // Requires a selected collage image, since its current path is sent as the effects screen's
       // input.
       intent.putExtra("inputpath", selectedItem.getImagePath());
       intent.putExtra("savepath", pendingImagePath);
       startActivityForResult(intent, 200);
    }

    private Bitmap captureCanvas() {
       // ARGB_8888 keeps an alpha channel, so areas the view leaves undrawn stay transparent and
       // cropToContent can trim them. The view must already be laid out, since createBitmap
       // rejects a width or height of 0.
       Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
       Canvas canvas = new Canvas(bitmap);
       // Draws the view's current content synchronously into the new bitmap.
       stickerView.draw(canvas);
       return bitmap;
    }

    /**
     * Decodes a drawable resource as RGB_565 with dithering; with scale false, density scaling is
     * turned off and the bitmap keeps the resource file's pixel size. Any exception leaves the
     * result null.
     */
    private Bitmap loadResourceBitmap(int id, boolean scale) {
       Bitmap bitmap = null;
       try {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inDither = true;
          options.inPreferredConfig = Bitmap.Config.RGB_565;
          if (scale)
             options.inScaled = true;
          else
             options.inScaled = false;
          bitmap = BitmapFactory.decodeResource(getResources(), id, options);
       } catch (Exception e) {
       }
       return bitmap;
    }

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
       final Point point = new Point();
       try {
          display.getSize(point);
       } catch (NoSuchMethodError ignore) {
          point.x = display.getWidth();
          point.y = display.getHeight();
       }
       return point;
    }

    private int selectedIndex = 0;
    /**
     * Opens the filter panel: the other option panels are hidden, the filter strip is bound to
     * this activity, and both filter engines are created anew before the thumbnails are built from
     * sourceBitmap.
     */
    private void showFilterPanel() {
       freeHandTopBar.setVisibility(View.GONE);
       textureOptionView.setVisibility(View.GONE);
       gridOptionView.setVisibility(View.GONE);
       adjustMenuHolder.setVisibility(View.GONE);
       filterOptionView.setVisibility(View.VISIBLE);
       adjustMenuHolder.setVisibility(View.GONE);
       // featureLayout is looked up here, not in initViews, so it stays null until the panel first
       // opens; loadFilterThumbnails depends on it.
       featureLayout = (HomeFeatureLayout) findViewById(R.id.scrlView);
       featureLayout.setOnItemLockedListener(this);
       previewFilter = new FilterEngine(getApplicationContext(), 0, screenSize.x, screenSize.y);
       // The preview engine works at screen size and the thumbnail engine at 100 x 100, matching
       // the thumbnails made in loadFilterThumbnails.
       thumbFilter = new FilterEngine(getApplicationContext(), 0, 100, 100);
       loadFilterThumbnails();
    }


    /**
     * Grid template index from the "index" extra; -1 means none was given.
     */
    private int gridIndex = -1;
    /**
     * Lays the launch images onto a square grid centered vertically in the canvas. The template
     * comes from the "rectangle" set and the category named after the image count, so three images
     * load "category3"; the two-argument lookup is used when no index was given. With no images or
     * an empty template the activity finishes.
     */
    private void applyDefaultGrid(float canvasWidth, float canvasHeight) {
       if (imagePaths != null && imagePaths.size() > 0) {
          GridTemplate template = null;
          if (gridIndex != -1) {
             template = gridHelper.loadTemplate(this, "rectangle", "category" + imagePaths.size(), gridIndex);
          } else {
             template = gridHelper.loadTemplate(this, "rectangle", "category" + imagePaths.size());
          }
          if (template != null && template.cells.size() > 0) {
             // The template is scaled to a canvasWidth square shifted down by half the spare
             // height. On a 1080 x 1500 canvas the offset is (1500 - 1080) / 2 = 210, so the grid
             // and the clip rectangle span y 210 to 1290.
             GridTemplate scaledTemplate = this.gridHelper.scaleTemplate(template, canvasWidth, canvasWidth, 0.0F, (canvasHeight - canvasWidth) / 2.0F);
             stickerView.setFrameClipRect(new RectF(0.0F, (canvasHeight - canvasWidth) / 2.0F, canvasWidth, (canvasHeight - canvasWidth) / 2.0F + canvasWidth));
             applyPointsToImages(this.imagePaths, scaledTemplate.cells);
             // A random texture is chosen and kept in textureId, which the text-art screen later
             // receives.
             textureId = pickRandom(Constants.textureIds);
             Bitmap texture = BitmapFactory.decodeResource(getResources(), textureId);
             stickerView.setTexture(texture);
             // setProgress reports a changed value to the seek bar's listener, so these defaults
             // reach PaddingSeekListener and CornerSeekListener; the corner default of 20 is set
             // only when a grid index was supplied.
             paddingSeekBar.setProgress(10);
             if (gridIndex != -1) {
                cornerSeekBar.setProgress(20);
             }
          } else {
             finish();
          }
       } else {
          finish();
       }
    }

  /**
   * Returns a uniformly chosen element; an empty array makes nextInt throw
   * IllegalArgumentException.
   */
  public static int pickRandom(int[] arr) {
    return arr[new Random().nextInt(arr.length)];
  }

  /**
   * Resource id of the current background texture, picked at random by applyDefaultGrid and
   * rebuildGrid.
   */
  int textureId;

    // Re-lays out the current images on the chosen grid template, keeping their settings.
    final void rebuildGrid(int gridIndex, float canvasWidth, float canvasHeight) {
       // The old items are about to be replaced, so the selection is dropped.
       selectedItem = null;
       List < CollageImage > images = stickerView.getCollageImages();
       if (images != null && images.size() > 0) {
          // The category is picked by the number of images already on the view, and the template
          // by the index passed in.
          GridTemplate template = gridHelper.loadTemplate(this, "rectangle", "category" + images.size(), gridIndex);
          if (template != null && template.cells.size() > 0) {
             GridTemplate scaledTemplate = gridHelper.scaleTemplate(template, canvasWidth, canvasWidth, 0.0F, (canvasHeight - canvasWidth) / 2.0F);
             // The view is emptied before the loop; each new item copies bitmap, rotation, path,
             // padding and corner radius from the matching old one in images.
             stickerView.clearCollageImages();
             for (int i = 0; i < images.size(); i++) {
                // Images beyond the template's cell count are not re-added: with four images and
                // three cells, the fourth is left out.
                if (i < scaledTemplate.cells.size()) {
                   CollageImage collageImage = new CollageImage(images.get(i).getBitmap(), this.getResources());
                   collageImage.setRotation(images.get(i).getRotation());
                   // Uses the same 1000 by 1000 arguments that applyPointsToImages uses for the
                   // launch layout.
                   collageImage.applyPoints(this.getResources(), scaledTemplate.cells.get(i), 1000.0F, 1000.0F);
                   collageImage.setImagePath(images.get(i).getImagePath());
                   collageImage.setPadding(images.get(i).getPadding());
                   collageImage.setCornerRadius(images.get(i).getCornerRadius());
                   this.stickerView.addSticker(collageImage);
                   this.stickerView.placeItem(this, collageImage.getX(), collageImage.getY(),
                      collageImage.getAngle());
                }
             }
             this.stickerView.setFrameClipRect(new RectF(0.0F, (canvasHeight - canvasWidth) / 2.0F, canvasWidth,
             (canvasHeight - canvasWidth) / 2.0F + canvasWidth));
             textureId = pickRandom(Constants.textureIds);
             Bitmap bitmap = BitmapFactory.decodeResource(getResources(), textureId);
             this.stickerView.setTexture(bitmap);
             // The seek bars are resynced to the view's shared padding and corner values, and the
             // corner radius is written back to the view after the items are re-added.
             int blockPadding = this.stickerView.getBlockPadding();
             this.paddingSeekBar.setProgress(blockPadding);
             int radius = this.stickerView.getCornerRadius();
             this.cornerSeekBar.setProgress(radius);
             this.stickerView.setCornerRadius(radius);
          } else {
             finish();
          }
       }
       stickerView.invalidate();
    }

    /**
     * Loads each path through the shared image loader and skips paths that give no bitmap. Each
     * sticker is placed at the view's center, and the view is redrawn once after the loop.
     */
    private void addStickersFromPaths(ArrayList < String > imgPaths) {
       if (imgPaths != null) {
          for (int i = 0; i < imgPaths.size(); i++) {
             Bitmap bitmap = SharedImageLoader.getInstance().loadImageSync(imgPaths.get(i));
             if (bitmap != null) {
                StickerImage sticker = new StickerImage(bitmap, getResources());
                stickerView.addSticker(sticker);
                int[] location = {
                   stickerView.getWidth() / 2,
                   stickerView.getHeight() / 2
                };
                stickerView.placeSticker(GridCollageStickerActivity.this, true, location);
             }
          }
          stickerView.invalidate();
       }
    }

    /**
     * Builds a name of fourteen digits, from year down to seconds, plus ".png"; two calls within
     * the same second give the same name.
     */
    public static String timestampFileName() {
       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
       String fileName = sdf.format(new Date()) + ".png";
       return fileName;
    }

    /**
     * Request codes for the text-art and sticker screens, matched in onActivityResult.
     */
    private final int textRequestCode = 214;
    private final int stickerRequestCode = 215;

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
          // Save: all panels and button highlights are reset before the canvas is captured.
          case R.id.image_view_save:
             freeHandTopBar.setVisibility(View.GONE);
             textureOptionView.setVisibility(View.GONE);
             gridOptionView.setVisibility(View.GONE);
             adjustMenuHolder.setVisibility(View.GONE);
             addTextButton.setImageResource(R.drawable.btn_add_text_normal);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
             borderButton.setImageResource(R.drawable.btn_adjust_normal);
             gridButton.setImageResource(R.drawable.btn_grid_normal);
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             // Nothing is saved while the view holds no items. Selection and controls are hidden
             // only for the capture, which draws synchronously, so the flag can be restored right
             // after it.
             if (stickerView.getImages().size() > 0) {
                stickerView.setFreeHandDrawMode(false);
                stickerView.hideControls = true;
                stickerView.deselectAll();
                Bitmap editedBitmap = captureCanvas();
                stickerView.hideControls = false;
                try {
                   // saveBitmap only starts SaveImageTask; write failures are reported by the
                   // task, and this catch covers only the declared exception.
                   saveBitmap(editedBitmap);
                } catch (FileNotFoundException e) {
                   Toast.makeText(GridCollageStickerActivity.this, getString(R.string.disk_space), Toast.LENGTH_LONG).show();
                }
             } else {
                Toast.makeText(GridCollageStickerActivity.this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
             }
             break;
          // Adjust button: toggles the adjust menu, sliding it down when it is shown and up when
          // it is hidden.
          case R.id.imageViewborder:
             filterOptionView.setVisibility(View.GONE);
             freeHandTopBar.setVisibility(View.GONE);
             textureOptionView.setVisibility(View.GONE);
             stickerView.setFreeHandDrawMode(false);
             addTextButton.setImageResource(R.drawable.btn_add_text_normal);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
             borderButton.setImageResource(R.drawable.btn_adjust_selected);
             gridButton.setImageResource(R.drawable.btn_grid_normal);
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);

             gridOptionView.setVisibility(View.GONE);
             // isShown is true only when the view and all its ancestors are visible and it is
             // attached to a window.
             if (adjustMenuHolder.isShown()) {
                Animation animTopToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
                // BorderAnimListener receives the slide-down animation's events for this activity.
                animTopToBottom.setAnimationListener(new BorderAnimListener(this));
                adjustMenuHolder.startAnimation(animTopToBottom);
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
             } else {
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_selected);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
                Animation animBottomToUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_bottom_to_up_anim);
                adjustMenuHolder.startAnimation(animBottomToUp);
                adjustMenuHolder.setVisibility(View.VISIBLE);
             }
             break;
          // Texture button: toggles the texture panel in the same way as the adjust menu.
          case R.id.image_view_edit:
             filterOptionView.setVisibility(View.GONE);
             stickerView.setFreeHandDrawMode(false);
             freeHandTopBar.setVisibility(View.GONE);
             gridOptionView.setVisibility(View.GONE);
             adjustMenuHolder.setVisibility(View.GONE);
             if (textureOptionView.isShown()) {
                Animation animTopToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
                animTopToBottom.setAnimationListener(new EditAnimListener(this));
                textureOptionView.startAnimation(animTopToBottom);
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
             } else {
                Animation animBottomToUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_bottom_to_up_anim);
                textureOptionView.startAnimation(animBottomToUp);
                // Every tile inside the texture container, and their children, are made visible
                // before the panel is shown.
                showView(textureContainer);
                textureOptionView.setVisibility(View.VISIBLE);
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_selected);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
             }
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             break;
          // Text button: hides all panels, highlights only the text button and opens the text-art
          // screen, styled with this app's drawables and given the current textureId; its result
          // comes back under textRequestCode.
          case R.id.imageViewAddText:
             filterOptionView.setVisibility(View.GONE);
             freeHandTopBar.setVisibility(View.GONE);
             textureOptionView.setVisibility(View.GONE);
             gridOptionView.setVisibility(View.GONE);
             adjustMenuHolder.setVisibility(View.GONE);
             stickerView.setFreeHandDrawMode(false);
             addTextButton.setImageResource(R.drawable.btn_add_text_normal);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
             borderButton.setImageResource(R.drawable.btn_adjust_normal);
             gridButton.setImageResource(R.drawable.btn_grid_normal);
             addTextButton.setImageResource(R.drawable.btn_add_text_selected);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
             borderButton.setImageResource(R.drawable.btn_adjust_normal);
             gridButton.setImageResource(R.drawable.btn_grid_normal);
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             Intent addtext = new Intent(this, TextArtLibActivity.class);
             addtext.putExtra(TextArtExtras.EXTRA_LOCK_TABS, false);
             addtext.putExtra(TextArtExtras.EXTRA_BACK_ICON, R.drawable.ic_back);
             addtext.putExtra(TextArtExtras.EXTRA_DONE_ICON, R.drawable.selector_done_sticker);
             addtext.putExtra(TextArtExtras.EXTRA_TOP_BAR_BG, R.drawable.bg_searchbar);
             addtext.putExtra(TextArtExtras.EXTRA_FONT_SIZE_BG, R.drawable.bg_fontsize_txtart);
             addtext.putExtra(TextArtExtras.EXTRA_THUMB_ICON, R.drawable.thumb_txtart);
             addtext.putExtra(TextArtExtras.EXTRA_SEEKBAR_BG, R.drawable.bg_seekbar1);
             addtext.putExtra(TextArtExtras.EXTRA_INPUT_BG, R.drawable.inputtextfield);
             addtext.putExtra(TextArtExtras.EXTRA_TAB_NORMAL, R.drawable.tab_selectbackground_selected);
             addtext.putExtra(TextArtExtras.EXTRA_TAB_SELECTED, R.drawable.tab_selectbackground_selected);
             addtext.putExtra(TextArtExtras.EXTRA_ALLOW_EDIT, false);
             addtext.putExtra(TextArtExtras.EXTRA_TEXTURE_ID, textureId);
             addtext.putExtra(TextArtExtras.EXTRA_SHOW_COLORS, false);
             startActivityForResult(addtext, textRequestCode);
             break;
          // Freehand button: hides the bar when it is shown; otherwise opens the brush panel
          // through toggleDrawPanel and shows the bar.
          case R.id.imageViewDrawFreehand:
             filterOptionView.setVisibility(View.GONE);
             textureOptionView.setVisibility(View.GONE);
             if (freeHandTopBar.isShown()) {
                gridOptionView.setVisibility(View.GONE);
                adjustMenuHolder.setVisibility(View.GONE);
                freeHandTopBar.setVisibility(View.GONE);
                Animation animBottomToUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_bottom_to_up_anim);
                freeHandTopBar.startAnimation(animBottomToUp);
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
             } else {
                toggleDrawPanel();
                gridOptionView.setVisibility(View.GONE);
                adjustMenuHolder.setVisibility(View.GONE);
                freeHandTopBar.setVisibility(View.VISIBLE);
                Animation animBottomToUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_bottom_to_up_anim);
                freeHandTopBar.startAnimation(animBottomToUp);
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_selected);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
             }
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             // Freehand mode follows whether the bar ended up visible, so a second tap turns
             // drawing off again.
             stickerView.setFreeHandDrawMode(freeHandTopBar.getVisibility() == View.VISIBLE);
             break;
          // Grid button: toggles the grid panel, filling its thumbnail strip with the layouts for
          // imageCount images each time it opens.
          case R.id.imageView_change_grid:
             filterOptionView.setVisibility(View.GONE);
             stickerView.setFreeHandDrawMode(false);
             // Any running animation on the grid panel is cancelled before its visibility is
             // tested and changed.
             gridOptionView.clearAnimation();
             textureOptionView.setVisibility(View.GONE);
             freeHandTopBar.setVisibility(View.GONE);
             adjustMenuHolder.setVisibility(View.GONE);
             if (gridOptionView.isShown()) {
                Animation gridTopToBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
                gridTopToBottomAnim.setAnimationListener(new GridAnimListener(this));
                gridOptionView.startAnimation(gridTopToBottomAnim);
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_normal);
             } else {
                addTextButton.setImageResource(R.drawable.btn_add_text_normal);
                freehandButton.setImageResource(R.drawable.btn_draw_normal);
                editButton.setImageResource(R.drawable.btn_texture_normal);
                stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
                borderButton.setImageResource(R.drawable.btn_adjust_normal);
                gridButton.setImageResource(R.drawable.btn_grid_selected);
                GridThumbnailLoader.populate(this, (LinearLayout) findViewById(R.id.linearLayout_grid_thumbnail),
                   new GridThumbListener(this), GridLayouts.forCount(imageCount));
                Animation animBottomToUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_bottom_to_up_anim);
                gridOptionView.startAnimation(animBottomToUp);
                gridOptionView.setVisibility(View.VISIBLE);
             }
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             break;
          // The brush, color, undo and redo buttons each switch freehand mode on before acting.
          case R.id.imageViewBrushSize:
             stickerView.setFreeHandDrawMode(true);
             toggleDrawPanel();
             break;
          case R.id.imageViewColorbtn:
             stickerView.setFreeHandDrawMode(true);
             // This button edits the primary color, so useSecondColor is cleared before the picker
             // reads its preference.
             useSecondColor = false;
             showColorPicker();
             break;
          case R.id.imageViewUndoClick:
             stickerView.setFreeHandDrawMode(true);
             stickerView.undo();
             break;
          case R.id.imageViewRedoClick:
             stickerView.setFreeHandDrawMode(true);
             stickerView.redo();
             break;
          // Sticker button: hides all panels, highlights only the sticker button and opens the
          // sticker category screen with this app's button and bar drawables; its results come
          // back under stickerRequestCode.
          case R.id.imageViewSticker:
             filterOptionView.setVisibility(View.GONE);
             stickerView.setFreeHandDrawMode(false);
             textureOptionView.clearAnimation();
             textureOptionView.setVisibility(View.GONE);
             freeHandTopBar.setVisibility(View.GONE);
             gridOptionView.setVisibility(View.GONE);
             adjustMenuHolder.setVisibility(View.GONE);
             shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             Animation animTopToBottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
             animTopToBottom.setAnimationListener(new StickerAnimListener(this));
             addTextButton.setImageResource(R.drawable.btn_add_text_normal);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
             borderButton.setImageResource(R.drawable.btn_adjust_normal);
             gridButton.setImageResource(R.drawable.btn_grid_normal);

             addTextButton.setImageResource(R.drawable.btn_add_text_normal);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_selected);
             borderButton.setImageResource(R.drawable.btn_adjust_normal);
             gridButton.setImageResource(R.drawable.btn_grid_normal);
             Intent addsticker = new Intent(this, StickerCategoryActivity.class);
             addsticker.putExtra("back_button", R.drawable.ic_back);
             addsticker.putExtra("done_button", R.drawable.selector_done_sticker);
             addsticker.putExtra("top_bar", R.drawable.bg_searchbar);
             startActivityForResult(addsticker, stickerRequestCode);
             break;
          // The shadow button flips the view's 3D mode, and its icon follows the new state.
          case R.id.imageView3DOption:
             if (stickerView.is3DEnabled()) {
                stickerView.set3DEnabled(false);
                shadowButton.setImageResource(R.drawable.btn_shadow_normal);
             } else {
                stickerView.set3DEnabled(true);
                shadowButton.setImageResource(R.drawable.btn_shadow_selected);
             }
             break;
          // Done leaves freehand mode and, when the freehand bar was shown, swaps it back for the
          // bottom bar.
          case R.id.imageViewDoneClick:
             filterOptionView.setVisibility(View.GONE);
             stickerView.setFreeHandDrawMode(false);
             if (freeHandTopBar.isShown()) {
                bottomBar.setVisibility(View.VISIBLE);
                freeHandTopBar.setVisibility(View.GONE);
             }
             addTextButton.setImageResource(R.drawable.btn_add_text_normal);
             freehandButton.setImageResource(R.drawable.btn_draw_normal);
             editButton.setImageResource(R.drawable.btn_texture_normal);
             stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
             borderButton.setImageResource(R.drawable.btn_adjust_normal);
             gridButton.setImageResource(R.drawable.btn_grid_normal);
             break;
          default:
             break;
       }
    }

    @Override
    public void onBackPressed() {
       addTextButton.setImageResource(R.drawable.btn_add_text_normal);
       editButton.setImageResource(R.drawable.btn_texture_normal);
       stickerButton.setImageResource(R.drawable.btn_stickers_movingcollage_normal);
       borderButton.setImageResource(R.drawable.btn_adjust_normal);
       if (drawHelper != null && drawHelper.isShowing()) {
          colorContainer.removeView(colorView);
          colorContainer.setClickable(false);
          drawHelper.hide();
       } else if (freeHandTopBar.isShown()) {
          stickerView.setFreeHandDrawMode(false);
          freeHandTopBar.setVisibility(View.GONE);
          freehandButton.setImageResource(R.drawable.btn_draw_normal);
       } else if (textureOptionView.isShown()) {
          textureOptionView.setVisibility(View.GONE);
       } else if (gridOptionView.isShown()) {
          gridOptionView.setVisibility(View.GONE);
          gridButton.setImageResource(R.drawable.btn_grid_normal);
       } else if (adjustMenuHolder.isShown()) {
          adjustMenuHolder.setVisibility(View.GONE);
       } else if (filterOptionView.isShown()) {
          filterOptionView.setVisibility(View.GONE);
       } else {
          if (AdManager.isAdReady(getApplication())) {
             AdManager.showAd();
          }
          // The folder at Constants.collageDirPath is removed with everything in it before the
          // activity ends.
          deleteRecursively(new File(Constants.collageDirPath));
          finish();
       }
    }

    private void runFilterAsync() {
       // onItemLocked sets selectedFilter just before this call; the task receives this activity
       // and an empty Void array as its parameters.
       new FilterApplyTask(this).execute(new Void[0]);
    }

    /**
     * Leaves the filter panel for the adjust menu. A public method taking one View is the form the
     * framework requires for a handler named in a layout's onClick attribute.
     */
    public void onClickEffectDone(View v) {
       adjustMenuHolder.setVisibility(View.VISIBLE);
       filterOptionView.setVisibility(View.GONE);
    }

    private void loadFilterThumbnails() {
       // The preview engine gets the half-screen decode, while the thumbnail engine is reset and
       // fed a 100 x 100 center crop of the same image.
       previewFilter.setSource(sourceBitmap);
       thumbFilter.reset();
       ArrayList < String > filterList = new ArrayList < String > ();
       // Names are kept in array order; onItemLocked treats the position it receives as an
       // index into FilterData.filters.
       for (int i = 0; i < FilterData.names.length; i++) {
          filterList.add(FilterData.names[i]);
       }
       // extractThumbnail scales and center-crops, so a 540 x 960 source becomes a 100 x 100
       // square cut from its middle.
       thumbBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, 100, 100);
       thumbFilter.setSource(thumbBitmap);
       // The overlay is decoded without density scaling.
       Bitmap overlayBitmap = loadResourceBitmap(R.drawable.ic_transparent, false);
       // The strip receives the names and FilterData.filters in the same order.
       featureLayout.populate(getApplicationContext(), thumbFilter, thumbBitmap, overlayBitmap, filterList, screenSize, FilterData.filters);
    }

    /**
     * Builds a new DrawOnPhotoController on every call, with the app's brush list, this activity
     * as style listener and the last brushSettings, then hides or shows the panel according to
     * that new controller's isShowing.
     */
    public void toggleDrawPanel() {
       drawHelper = new DrawOnPhotoController(this, BrushFactory.createBrushes(this), true, new DrawOnPhotoListener(this), this, brushSettings);
       if (drawHelper.isShowing()) {
          colorContainer.removeView(colorView);
          drawHelper.hide();
       } else {
          colorView = drawHelper.getView();
          // colorContainer is only looked up here, when the panel is shown; the container is then
          // made clickable, and onBackPressed removes the panel view and clears that flag.
          colorContainer = (RelativeLayout) findViewById(R.id.colorRelative);
          colorContainer.addView(colorView);
          drawHelper.show();
          colorContainer.setClickable(true);
       }
    }

    /**
     * Adds a drawable resource as a sticker centered on the view; decodeResource without options
     * applies the usual density scaling.
     */
    @Override
    public void addStickerFromResource(int resId) {
       Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
       StickerImage sticker = new StickerImage(bitmap, getResources());
       stickerView.addSticker(sticker);
       int[] location = {
          stickerView.getWidth() / 2,
          stickerView.getHeight() / 2
       };
       stickerView.placeSticker(this, true, location);
       stickerView.invalidate();
    }

    /**
     * Made visible again by the done button when it closes the freehand bar.
     */
    private LinearLayout bottomBar;
    View freeHandTopBar;

    /**
     * Bottom-bar buttons whose icons onClick resets to normal before marking the active one as
     * selected.
     */
    private ImageView addTextButton, freehandButton, editButton, stickerButton, borderButton, gridButton;
    private ImageView shadowButton;
    /**
     * Corner, padding and zoom seek bars in the adjust menu; the grid builders and the selection
     * callbacks set the corner and padding ones.
     */
    private SeekBar cornerSeekBar, paddingSeekBar, zoomSeekBar;
    View gridOptionView;
    View textureOptionView;
    LinearLayout textureContainer;
    private EditText textInput;
    private float displayDensity;

    /**
     * Fills the texture panel with one inflated tile per texture resource, each showing that
     * texture as its icon background.
     */
    private void populateCategories() {
       LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
       for (int count = 0; count < Constants.textureIds.length; count++) {
          RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.grid_collage_layout_category, null);
          // The texture index is recovered from the id by the click listener.
          layout.setId(count + 1000);
          // Tile ids run from 1000 upward, so the third texture, at index 2, gets id 1002; each
          // tile gets its own TextureClickListener.
          layout.setOnClickListener(new TextureClickListener(this));
          ((ImageView) layout.findViewById(R.id.imageViewCategoryIcon)).setBackgroundResource(Constants.textureIds[count]);
          textureContainer.addView(layout);
       }

    }

    /**
     * Decodes the file at full size; when decoding fails no sticker is added.
     */
    private void addStickerFromFile(String path) {
       Bitmap bitmap = null;
       bitmap = BitmapFactory.decodeFile(path);
       if (bitmap != null) {
          StickerImage sticker = new StickerImage(bitmap, getResources());
          stickerView.addSticker(sticker);
          int[] location = {
             stickerView.getWidth() / 2,
             stickerView.getHeight() / 2
          };
          stickerView.placeSticker(GridCollageStickerActivity.this, true, location);
          stickerView.invalidate();
       }
    }

    /**
     * Binds views and prepares state that later steps need. stickerView must already be set
     * because the draw color is applied to it here, and the scratch folders are created when
     * missing.
     */
    private void initViews() {
       shadowButton = (ImageView) findViewById(R.id.imageView3DOption);
       shadowButton.setImageResource(R.drawable.btn_shadow_normal);
       final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
       int curColor = Color.WHITE;
       // The draw color starts as the stored primary color, or white if none was stored.
       curColor = settings.getInt("color_1", Color.WHITE);
       stickerView.setDrawColor(curColor);
       adjustMenuHolder = (LinearLayout) findViewById(R.id.bottom_adjust_menu_holder);
       gridOptionView = findViewById(R.id.grid_layout_option);
       filterOptionView = findViewById(R.id.view_filter);
       savingDialog = new ProgressDialog(this);
       savingDialog.setMessage("Saving Image...");
       savingDialog.setCancelable(false);
       imageDir = new File(Constants.imageDirPath);
       if (!imageDir.exists()) {
          imageDir.mkdirs();
       }
       File collageDir = new File(Constants.collageDirPath);
       if (!collageDir.exists()) {
          collageDir.mkdirs();
       }

       addTextButton = (ImageView) findViewById(R.id.imageViewAddText);
       freehandButton = (ImageView) findViewById(R.id.imageViewDrawFreehand);
       editButton = (ImageView) findViewById(R.id.image_view_edit);
       stickerButton = (ImageView) findViewById(R.id.imageViewSticker);
       borderButton = (ImageView) findViewById(R.id.imageViewborder);
       gridButton = (ImageView) findViewById(R.id.imageView_change_grid);
       textureOptionView = findViewById(R.id.teture_option);
       textureContainer = (LinearLayout) findViewById(R.id.containerTextures);
       // Must follow the lookup of textureContainer, which it fills.
       populateCategories();
       textureOptionView.setVisibility(View.GONE);
       editButton.setImageResource(R.drawable.btn_texture_normal);
       bottomBar = (LinearLayout) findViewById(R.id.layoutbottomBar);
       freeHandTopBar = findViewById(R.id.layouttopBarFreeHand);
       // The display size is read once here and reused for decode bounds and filter engines.
       screenSize = getDisplaySize(((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay());
       textInput = (EditText) findViewById(R.id.editText);
       displayDensity = getResources().getDisplayMetrics().density;
    }

    /**
     * Layout passes run only after onCreate returns, so anything triggered by the global-layout
     * listener sees these seek bars already bound.
     */
    private void initSeekBars() {
       cornerSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_corner_round);
       cornerSeekBar.setOnSeekBarChangeListener(new CornerSeekListener(this));
       paddingSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_padding);
       paddingSeekBar.setOnSeekBarChangeListener(new PaddingSeekListener(this));
       zoomSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_zoom);
       zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
    }

    private void initStickerListener() {
       stickerView.setStickerListener(this);
    }

    /**
     * Creates one collage image per path, decoded with 500 x 500 bounds, shaped by the control
     * points of the cell at the same index and placed at the position and angle those points give.
     * Paths beyond the number of cells are skipped.
     */
    private void applyPointsToImages(List < String > imagePaths, List < List < ControlPoint >> pointList) {
       for (int i = 0; i < imagePaths.size(); i++) {
          if (i < pointList.size()) {
             CollageImage collageImage = new CollageImage(SafeBitmapLoader.loadScaledBitmap(this, imagePaths.get(i), 500, 500), getResources());
             collageImage.applyPoints(getResources(), pointList.get(i), 1000.0F, 1000.0F);
             collageImage.setImagePath(imagePaths.get(i));
             stickerView.addSticker(collageImage);
             this.stickerView.placeItem(this, collageImage.getX(), collageImage.getY(),
                collageImage.getAngle());
          }
       }
       stickerView.invalidate();
    }

  /**
   * Starts the save on a background task and returns at once.
   */
  private void saveBitmap(Bitmap bitmap) throws FileNotFoundException {
     new SaveImageTask(bitmap).execute();
  }

  /**
   * Hides a view and, when it is a group, every descendant, children first.
   */
  private void hideView(View view) {
     if (view instanceof ViewGroup) {
        int childCount = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < childCount; i++) {
           hideView(((ViewGroup) view).getChildAt(i));
        }
        view.setVisibility(View.GONE);
     } else {
        view.setVisibility(View.GONE);
     }
  }

  /**
   * The reverse of hideView: makes a view and every descendant visible, children first.
   */
  private void showView(View view) {
     if (view instanceof ViewGroup) {
        int childCount = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < childCount; i++) {
           showView(((ViewGroup) view).getChildAt(i));
        }
        view.setVisibility(View.VISIBLE);
     } else {
        view.setVisibility(View.VISIBLE);
     }
  }

  // Gives the listener classes of this package access to the private helpers.
  static void callApplyDefaultGrid(GridCollageStickerActivity activity, float width, float height) {
     activity.applyDefaultGrid(width, height);
  }

  static void callHideView(GridCollageStickerActivity activity, View view) {
     activity.hideView(view);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     // requestWindowFeature must come before setContentView, so the title bar is dropped first.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     setContentView(R.layout.grid_collage_activity_sticker);
     // stickerView is needed by initViews, so it is found before that call.
     stickerView = (StickerView) findViewById(R.id.filmstrip_view);
     initViews();
     gridHelper = new GridHelper();
     // The launching intent must supply the "arrayImage" list, since its size is read right away;
     // "index" falls back to -1, meaning no preset grid.
     imagePaths = getIntent().getStringArrayListExtra("arrayImage");
     gridIndex = getIntent().getIntExtra("index", -1);
     imageCount = imagePaths.size();
     // The listener receives this activity and is attached to the sticker view's tree observer.
     stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
     initStickerListener();
     initSeekBars();
     // An ad is shown at start when one is ready.
     if (AdManager.isAdReady(getApplication())) {
        AdManager.showAd();
     }
  }

}
