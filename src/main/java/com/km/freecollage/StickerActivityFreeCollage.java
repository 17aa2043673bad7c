/*
 * Runs a free-form collage editor on one canvas, a StickerViewFreeCollage. It gets a tiled texture
 * background and holds photos, stickers and text images as movable items, plus freehand strokes
 * drawn through a DrawOnPhotoController. onCreate reads the starting texture, the chosen image
 * paths and a layout index from the launching intent. A background CollageTask later turns those
 * paths into canvas items, placed either freely or at computed layout points. Toolbar clicks open
 * other activities for photos, stickers and text, and onActivityResult adds what they return.
 * onBackPressed closes open panels one layer at a time before it releases caches and finishes. The
 * state these steps share is held in fields: selectedImagePaths, layoutIndex, selectedObject,
 * pendingImagePath and the brush settings.
 */
package com.km.freecollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dexati.adclient.AdClient;
import com.km.collagemania.R;
import com.km.collagemania.core.GestureHandler;
import com.km.drawonphotolib.DrawOnPhotoController;
import com.km.drawonphotolib.brushstyles.BrushStyleListener;
import com.km.drawonphotolib.brush.BrushSettings;
import com.km.drawonphotolib.drawing.DrawingObject;
import com.km.freecollage.bean.RoundedImageView;
import com.km.freecollage.utils.ActivityHelper;
import com.km.freecollage.utils.BackgroundPresets;
import com.km.freecollage.sticker.EditableSticker;
import com.km.freecollage.sticker.Photo;
import com.km.freecollage.sticker.StickerImage;
import com.km.freecollage.sticker.attributes.StickerAttributes;
import com.km.fbcover.bitmaps.BitmapUtils;
import com.km.fbcover.bitmaps.SafeBitmapLoader;
import com.km.gallerywithstickerlibrary.gallery.GalleryExtras;
import com.km.gallerywithstickerlibrary.multiselection.GalleryMultiSelectionActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtExtras;
import com.km.textartlib.TextArtLibActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click handler for every toolbar button wired to it, receives brush-style callbacks
 * from the drawing library, and receives item taps from the canvas through onObjectSelected.
 */
@SuppressWarnings({"deprecation"})
public class StickerActivityFreeCollage extends Activity implements
        View.OnClickListener, BrushStyleListener, StickerViewFreeCollage.OnTapListener {
    // Points at CollageConfig.EFFECTS_DIR once onCreate has run, and that directory is created
    // there if it is missing.
    private static File collageDir;
    // Because this is a final field with a constant initializer, it is a compile-time constant, so
    // it can be a case label in onActivityResult; the same holds for stickerRequestCode.
    private final int textRequestCode = 1100;
    private final int stickerRequestCode = 1001;
    // Null until the first startDrawing call, and replaced by a new controller on every later
    // call; onBackPressed checks it for null before using it.
    public DrawOnPhotoController drawOnPhotoHelper;
    // Holds the image path that the request-code-200 result branch loads into the selected Photo;
    // that branch sets it back to null afterwards.
    String pendingImagePath;
    StickerViewFreeCollage stickerView;
    // Set by onObjectSelected on every tap, null included; the request-code-200 branch finds the
    // matching canvas item with equals.
    Object selectedObject;
    // The five brush values are copied from the last DrawingObject in onDrawingObjectReady and
    // packed into brushStyle, so the next DrawOnPhotoController starts with the same brush.
    private int brushColor;
    private int brushAlpha;
    private int brushSize;
    private int brushHardness;
    private int brushSpacing;
    private BrushSettings brushStyle;
    private DrawingObject drawingObject;
    RelativeLayout colorContainer;
    private View colorView;
    private SeekBar brushSizeSeekBar;
    // Checked in onCreate, where it still holds the default false; the color button sets it back
    // to false.
    private boolean secondColorMode;
    // Created near the end of onCreate; CollageTask.onPreExecute shows it without a null check, so
    // a CollageTask must not start before onCreate has finished.
    private ProgressDialog loadingDialog = null;
    // -1 means free placement. Any other value picks a point layout, and CollageTask resets it to
    // -1 after one layout run, so later gallery picks are placed freely.
    private int layoutIndex;
    private Context context;
    private View topBarFreeHand;
    View textureOption;
    LinearLayout textureContainer;
    int brushProgress;
    private LinearLayout bottomBar;
    private LinearLayout brushSizeLayout;
    private RelativeLayout infoHintLayout;
    // Filled in onCreate from the default display; it sizes the texture bitmap, the layout points
    // and the random placement range in replaceLastImage.
    private Point screenSize;
    private String titleText;
    private ImageView toolsDialogButton;
    private ProgressDialog savingDialog;
    // Filled from the launching intent or from a gallery result and read by CollageTask;
    // onBackPressed clears it and sets it to null.
    ArrayList<String> selectedImagePaths;
    RelativeLayout drawingScreen;

    // Draws a uniformly random index, so each entry is equally likely; an empty array makes
    // Random.nextInt(0) throw IllegalArgumentException.
    public static int randomElement(int[] values) {
        Random random = new Random();
        return values[random.nextInt(values.length)];
    }

    // Tries Display.getSize and falls back to getWidth and getHeight when that method is not
    // present at runtime, which shows up as NoSuchMethodError.
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Deprecated
    private static Point getScreenSize(Display display) {
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) { // Display.getSize() missing
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    // Walks depth-first and sets GONE on every descendant and then on the view itself; a plain
    // View, not a group, is just hidden.
    void hideViewTree(View v) {
        if (v instanceof ViewGroup) {
            int childCount = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < childCount; i++) {
                hideViewTree(((ViewGroup) v).getChildAt(i));
            }
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    // Decodes the file at full size with no scaling. The position is the top-left corner that puts
    // the bitmap center at the canvas center; for a 1080x1500 canvas and a 400x200 bitmap it is
    // (340, 650). When decoding returns null, nothing is added.
    private void addImageFromPath(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Resources res = getResources();
        if (bitmap != null) {
            StickerImage sticker = new StickerImage(bitmap, res);
            stickerView.addSticker(sticker);
            int[] position = {stickerView.getWidth() / 2 - bitmap.getWidth() / 2, stickerView.getHeight() / 2 - bitmap.getHeight() / 2};
            stickerView.placeStickerAt(StickerActivityFreeCollage.this, true,
                    position);
            stickerView.invalidate();
        }
    }

    // Acts only when the last entry of getImages() is an EditableSticker. A newColor of 0 keeps
    // that sticker's color and a null path keeps its path; the sticker is removed and rebuilt with
    // the same name and index, then added again. screenSize must be set before this runs.
    private void replaceLastImage(String path, int newColor) {
        Random random = new Random();
        // The random start lies in [0.25 * width, width - 100). For a width of 1080, xStart is 270
        // and nextInt(1080 - 270 - 100 = 710) gives 270 to 979. nextInt throws if that bound is
        // not positive, which happens on a dimension of about 133 pixels or less.
        int xStart = (int) (screenSize.x * 0.25);
        int yStart = (int) (screenSize.y * 0.25);
        int xEnd = screenSize.x;
        int yEnd = screenSize.y;
        int startX = xStart + random.nextInt(xEnd - xStart - 100);
        int startY = yStart + random.nextInt(yEnd - yStart - 100);
        Resources res = getResources();
        if (stickerView.getImages().size() > 0) {
            Object lastObj = stickerView.getImages().get(
                    stickerView.getImages().size() - 1);
            if (lastObj instanceof EditableSticker) {
                int color = newColor;
                if (newColor == 0) {
                    color = ((EditableSticker) lastObj).getColor();
                }
                if (path == null) {
                    path = ((EditableSticker) lastObj).getPath();
                }
                String name = ((EditableSticker) lastObj).getName();
                // Gives the new sticker the same color as an #AARRGGBB string, which matches the
                // int color passed beside it.
                String hexCode = colorHex(color);
                int index = ((EditableSticker) lastObj).getIndex();
                StickerAttributes attrs = ((EditableSticker) lastObj).getAttributes();
                // The old sticker is removed straight from the list that getImages() returns, so
                // the rebuilt sticker takes its place as the last entry when addSticker appends.
                stickerView.getImages().remove(lastObj);
                EditableSticker sticker = new EditableSticker(name, path, index,
                        color, hexCode, res, getBaseContext());
                sticker.setFirstPlacement(true);
                sticker.setMovable(true);
                stickerView.addSticker(sticker);
                // The target rectangle is 100 wide and 50 tall and ends at startY, so it sits just
                // above the random start point.
                RectF rect = new RectF(startX, startY - 50, startX + 100,
                        startY);
                stickerView.applyToTopSticker(StickerActivityFreeCollage.this, rect);
                // The old attributes are applied after applyToTopSticker, so they are the last
                // values set on the new sticker.
                if (attrs != null) {
                    sticker.setAttributes(attrs);
                }
                stickerView.invalidate();
            }
        }
    }

    // Renders the whole canvas view into a new ARGB_8888 bitmap of the view's size; at 1080x1920
    // that is 1080 * 1920 * 4 = 8,294,400 bytes. On OutOfMemoryError it shows a toast and returns
    // null, and onClick then shows its own toast for that null.
    private Bitmap createCollageBitmap() {
        Bitmap image = null;
        try {
            image = Bitmap.createBitmap(stickerView.getWidth(),
                    stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            Toast.makeText(this,
                    "Unable to save Collage. Please Check Disk Space.",
                    Toast.LENGTH_LONG).show();
            return image;
        }
        Canvas c = new Canvas(image);
        stickerView.draw(c);
        return image;
    }

    // Builds the starting collage off the UI thread. createCollage returns 1 when it finishes or
    // when there are no paths, and 0 when any exception is caught. onCollageCreated then reports
    // the result on the UI thread.
    class CollageTask extends AsyncTask<Void, Void, Integer> {
        protected Integer createCollage(Void... params) {
            // With a null path list nothing is added and the result is still 1, so no error toast
            // appears.
            if (selectedImagePaths != null) {
                try {
                    Resources res = getResources();
                    // Free mode loads each path scaled to the full canvas size and adds it as a
                    // Photo; the first path that fails to load ends the loop.
                    if (layoutIndex == -1) {
                        for (int i = 0; i < selectedImagePaths.size(); i++) {
                            String photo = null;
                            Bitmap mainImage = null;
                            if (i < selectedImagePaths.size()) {
                                photo = selectedImagePaths.get(i);
                                mainImage = BitmapUtils.loadFromUri(context,
                                        stickerView.getWidth(),
                                        stickerView.getHeight(), true, null,
                                        photo);
                            }
                            if (mainImage == null) {
                                int stickerCount = 0;
                                for (int ste = 0; ste < stickerView.getImages()
                                        .size(); ste++) {
                                    if (stickerView.getImages().get(ste) instanceof Photo) {
                                        stickerCount++;
                                    }
                                }
                                // stickerDelete is the count times zero, so it is 0 and the j <
                                // stickerDelete test below never passes; the effect of this branch
                                // is the gc call and the break, which leaves every later path
                                // unloaded.
                                int stickerDelete = stickerCount * 0;
                                int j = 0;
                                for (int ste = 0; ste < stickerView.getImages()
                                        .size(); ste++) {
                                    if (stickerView.getImages().get(ste) instanceof Photo) {
                                        if (j < stickerDelete) {
                                            stickerView.releasePhoto((Photo) stickerView.getImages().get(ste));
                                            stickerView.removeSticker(stickerView.getImages()
                                                    .get(ste));
                                            j++;
                                        }
                                    }
                                }
                                System.gc();
                                break;
                            }
                            if (mainImage != null) {
                                // Each loaded photo becomes a Photo with no border and marked
                                // newly added; applyToTopSticker is called with a null rectangle
                                // on the sticker just added.
                                Photo sticker = new Photo(
                                        mainImage,
                                        res);
                                sticker.setImagePath(photo);
                                sticker.setBorderEnabled(false);
                                sticker.setNewlyAdded(true);
                                stickerView
                                        .addSticker(sticker);
                                stickerView.applyToTopSticker(getBaseContext(),
                                        null);
                            }
                        }
                    } else {
                        // Layout mode asks CollagePointLayouts for one point per selected path.
                        // points.get(i) below needs at least that many points, and any exception
                        // is caught as a failed collage.
                        List<Point> points = CollagePointLayouts
                                .getLayoutPoints(screenSize.x, screenSize.y,
                                        selectedImagePaths.size(), layoutIndex);
                        // Resetting here, before the loop, means that even a run that fails part
                        // way leaves later additions in free placement.
                        layoutIndex = -1;
                        for (int i = 0; i < selectedImagePaths.size(); i++) {
                            String photo = null;
                            Bitmap bitmap = null;
                            if (i < selectedImagePaths.size()) {
                                photo = selectedImagePaths.get(i);
                                // Layout bitmaps are requested at half the canvas size, smaller
                                // than in free mode, because several share the screen.
                                bitmap = BitmapUtils.loadFromUri(context,
                                        (stickerView.getWidth() / 2),
                                        (stickerView.getHeight() / 2), true,
                                        null, photo);
                            }

                            if (bitmap != null) {
                                // create new sticker
                                StickerImage sticker = new StickerImage(
                                        bitmap, res);
                                sticker.setFirstPlacement(true);
                                // Scale rule with worked numbers, for a 1080x1920 screen and a
                                // 540x960 bitmap. widthScale = 540/540 = 1.0, which fits the width to
                                // half the screen. heightScale = 640/960 ≈ 0.667, which fits the height
                                // to a third. At widthScale the height 960 exceeds 640. The width at
                                // heightScale is 360, which does not exceed 1080/3 = 360, so heightScale is
                                // used. The divisions of screenSize are integer divisions done
                                // before the float cast.
                                float widthScale = (float) (screenSize.x / 2)
                                        / (float) bitmap.getWidth();
                                float heightScale = (float) (screenSize.y / 3)
                                        / (float) bitmap.getHeight();
                                // minScale is the fallback used when neither the width fit nor the
                                // height fit keeps the photo within a third of the screen.
                                float minScale = (widthScale < heightScale) ? widthScale : heightScale;
                                float scale = widthScale;
                                if (bitmap.getHeight() * scale > screenSize.y / 3) {
                                    if (bitmap.getWidth() * heightScale <= screenSize.x / 3) {
                                        scale = heightScale;
                                    } else {
                                        scale = minScale;
                                    }
                                }
                                stickerView.addSticker(sticker);
                                // The position is the top-left corner that centers the unscaled
                                // bitmap on its layout point; a point of (270, 320) with a 540x480
                                // bitmap gives (0, 80).
                                int[] position = {
                                        points.get(i).x - bitmap.getWidth() / 2,
                                        points.get(i).y - bitmap.getHeight() / 2};
                                stickerView.placeStickerAt(getBaseContext(),
                                        true, position);
                                // The tilt is a random whole number from 0 to 79 with a random
                                // sign, drawn from two separate Random instances; the value passed
                                // on is r / 360, so a tilt of 45 becomes 0.125.
                                float angle = (float) new Random().nextInt(80);
                                float r = new Random().nextBoolean() ? angle : -angle;
                                sticker.setPosition(sticker.getCenterX(),
                                        sticker.getCenterY(), scale, scale,
                                        1.0f * r / 360.0f);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception during loading or placement makes the whole task report 0, and
                    // items that were already added stay on the canvas.
                    e.printStackTrace();
                    Log.v("ERROR", e.toString());
                    return 0;
                }
            }
            return 1;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return createCollage(params);
        }

        /**
         * Runs on the UI thread through onPostExecute. It always dismisses the loading dialog,
         * shows an error toast when the result is 0, and otherwise may show an ad and redraws the
         * canvas so the new items appear.
         */
        protected void onCollageCreated(Integer res) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (res == 0) {
                Toast.makeText(StickerActivityFreeCollage.this,
                        R.string.unable_to_create_collage, Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (AdClient.isAdReady(getApplication())) {
                    AdClient.showAd();
                }
                System.gc();
                stickerView.invalidate();
            }
        }

        @Override
        protected void onPostExecute(Integer res) {
            onCollageCreated(res);
        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog is up while bitmaps
         * load.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    // Gives eight uppercase hex digits in AARRGGBB order. Java prints a negative int in %X as its
    // unsigned value, so Color.WHITE (-1) becomes "#FFFFFFFF" and opaque red becomes "#FFFF0000".
    private String colorHex(int color) {
        return String.format("#%08X", 0xFFFFFFFF & color);
    }

    // Mirrors hideViewTree: every descendant and then the view itself become VISIBLE; the texture
    // button uses it to reveal the thumbnails inside the texture panel.
    private void showViewTree(View v) {
        if (v instanceof ViewGroup) {
            int childCount = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < childCount; i++) {
                showViewTree(((ViewGroup) v).getChildAt(i));
            }
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    // Used for StickerImage selections. The dialog is shown before its buttons get listeners; both
    // listeners are attached in the same UI-thread call, before any click can be handled.
    // DeletePhotoListener and FreeDismissListener receive the dialog along with this activity.
    private void showDeleteDialog(final Object selectedValue, GestureHandler.TouchState touchState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertDialogView = getLayoutInflater().inflate(
                R.layout.layout_delete_confirmation_dialog, null, false);
        builder.setView(alertDialogView);
        Button yesButton = (Button) alertDialogView
                .findViewById(R.id.buttonDialogYes);
        Button noButton = (Button) alertDialogView
                .findViewById(R.id.buttonDialogNo);
        final AlertDialog myDialog = builder.create();
        myDialog.show();
        yesButton.setOnClickListener(new DeletePhotoListener(this, selectedValue, myDialog));

        noButton.setOnClickListener(new FreeDismissListener(this, myDialog));
    }

    // Inflates one round thumbnail per entry in BackgroundPresets.textures and gives each row the
    // id 1000 + i, so the third texture's row gets 1002; each row shares the
    // TextureCategoryClickListener type.
    private void addCategoryViews() {

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int total = BackgroundPresets.textures.length;
        for (int i = 0; i < total; i++) {
            RelativeLayout categoryLayout = (RelativeLayout) vi
                    .inflate(R.layout.free_collage_layout_category, null);
            categoryLayout.setId(1000 + i);
            categoryLayout.setOnClickListener(new TextureCategoryClickListener(this));

            RoundedImageView categoryImageView = (RoundedImageView) categoryLayout
                    .findViewById(R.id.circularImageView);

            categoryImageView.setImageResource(BackgroundPresets.textures[i]);

            textureContainer.addView(categoryLayout);
        }
    }

    // Used for any selection that is not a StickerImage. The dialog cannot be cancelled, so only
    // its delete, filter and cancel buttons close it, and the change-photo row is hidden. Each
    // listener receives the selected item and the dialog.
    private void showImageOptionsDialog(final Object selectedValue,
                                        final GestureHandler.TouchState touchState) {
        final Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.setCancelable(false);
        myDialog.setContentView(R.layout.layout_dialog);

        ImageView deleteImage = (ImageView) myDialog
                .findViewById(R.id.imageViewDeletePhoto);

        LinearLayout changeView = (LinearLayout) myDialog
                .findViewById(R.id.layoutChangePhoto);
        changeView.setVisibility(View.GONE);
        // Filter View
        ImageView filterView = (ImageView) myDialog
                .findViewById(R.id.imageViewFilterPhoto);
        // Cancel View
        ImageView cancel = (ImageView) myDialog
                .findViewById(R.id.imageViewCancel);

        myDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        myDialog.show();

        // Delete image from the collage
        deleteImage.setOnClickListener(new DeletePhotoListener(this, selectedValue, myDialog));

        filterView.setOnClickListener(new FilterPhotoListener(this, selectedValue, myDialog));

        cancel.setOnClickListener(new FreeDismissListener(this, myDialog));
    }

    // Tiles the texture drawable with REPEAT on both axes across a bitmap the size of the screen,
    // so a small tile fills any screen. On OutOfMemoryError it shows a toast and returns null, and
    // onCreate then keeps the view's existing background. The resource must be a bitmap drawable
    // or the cast throws.
    @SuppressWarnings("deprecation")
    protected Bitmap loadTexture(int textureId) {
        // The gc request comes just before the large screen-sized allocation below.
        System.gc();
        Bitmap textureBitmap = null;
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        Rect bounds = new Rect(0, 0, screenWidth, screenHeight);

        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
                textureId);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        try {
            textureBitmap = Bitmap.createBitmap(bounds.width(),
                    bounds.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Toast.makeText(context,
                    getString(R.string.msg_while_texture_change),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        Canvas canvas = new Canvas(textureBitmap);

        drawable.setBounds(bounds);
        drawable.draw(canvas);

        return textureBitmap;
    }

    // Builds a new controller on every call and passes it the last saved brushStyle, so brush
    // settings carry over between drawing sessions. When the controller is not showing, its view
    // is added to the colorRelative container, which is made clickable while the panel is open.
    public void startDrawing() {
        drawOnPhotoHelper = new DrawOnPhotoController(this,
                ActivityHelper.getBrushStyles(this), true,
                new FreeColorSelectListener(this), this,
                brushStyle);
        if (drawOnPhotoHelper.isShowing()) {
            colorContainer.removeView(stickerView);
            drawOnPhotoHelper.hide();
        } else {
            colorView = drawOnPhotoHelper.getView();
            colorContainer = (RelativeLayout) findViewById(R.id.colorRelative);
            colorContainer.setClickable(true);
            colorContainer.addView(colorView);
            drawOnPhotoHelper.show();
        }
    }

    // Deletes children before their directory, because File.delete does not remove a directory
    // that still has entries. The results of delete are ignored, so anything that cannot be
    // removed is left without notice.
    void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }
        f.delete();
    }

    // Gives the finished drawing object to the canvas and copies its color, alpha, size, hardness
    // and spacing into a new BrushSettings for the next startDrawing call; size is cut to int. The
    // color container is made non-clickable even when the object is null.
    @Override
    public void onDrawingObjectReady(Object object) {
        if (object != null) {
            stickerView.setDrawingObject(object);
            this.drawingObject = ((DrawingObject) object);
            this.brushColor = this.drawingObject.getColor();
            this.brushAlpha = this.drawingObject.getAlpha();
            this.brushSize = (int) this.drawingObject.getSize();
            this.brushHardness = this.drawingObject.getHardness();
            this.brushSpacing = this.drawingObject.getSpacing();
            this.brushStyle = new BrushSettings();
            this.brushStyle.setColor(brushColor);
            this.brushStyle.setAlpha(brushAlpha);
            this.brushStyle.setSize(brushSize);
            this.brushStyle.setHardness(brushHardness);
            this.brushStyle.setSpacing(brushSpacing);
        }
        colorContainer.setClickable(false);
    }

    // A null item only clears selectedObject. Otherwise the tool bar is hidden with its slide-down
    // animation, and a StickerImage gets the delete confirmation while every other item gets the
    // options dialog.
    @Override
    public void onObjectSelected(Object item, GestureHandler.TouchState touchState) {
        selectedObject = item;
        if (item != null) {
            if (bottomBar.isShown()) {
                bottomBar.setVisibility(View.GONE);
                bottomBar.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.top_to_bottom_anim));
            }
            if (selectedObject instanceof StickerImage) {
                showDeleteDialog(selectedObject, touchState);
            } else {
                showImageOptionsDialog(selectedObject,
                        touchState);
            }
        }
    }

    // Dispatches by request code: 100 is the gallery pick, 200 replaces the selected photo's
    // bitmap, stickerRequestCode adds stickers and textRequestCode adds a rendered text image. Any
    // result that is not OK marks this activity's own result as cancelled, and exceptions are
    // caught at both levels.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case (100):

                        try {

                            // The new empty list is what gets logged; it is replaced by the
                            // returned extra right after, which may be null.
                            selectedImagePaths = new ArrayList<String>();
                            if (resultCode == RESULT_OK) {
                                if (data != null) {
                                    Log.e("Image List Size", ""
                                            + selectedImagePaths.size());
                                    selectedImagePaths = data
                                            .getStringArrayListExtra("arrayImage");

                                    if (selectedImagePaths != null) {
                                        // The new task uses whatever layoutIndex holds now, which
                                        // is -1 after any earlier layout run, so gallery additions
                                        // are normally placed freely.
                                        new CollageTask().execute();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case 200:
                        try {
                            // bitmapChanged defaults to true when there are no extras; a false
                            // value is only logged, and the bitmap is reloaded either way.
                            boolean bitmapChanged = true;
                            if (data != null) {
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                    bitmapChanged = extras
                                            .getBoolean("bitmapchanged");
                                }
                            }

                            if (!bitmapChanged) {
                                Log.w("Test",
                                        "User did not modify the image, but just clicked on 'Done' button");
                            }

                            Bitmap bitmap = null;

                            // Reloads pendingImagePath with 300, 300 passed as the requested size.
                            bitmap = SafeBitmapLoader.loadScaledBitmap(StickerActivityFreeCollage.this, pendingImagePath, 300, 300);
                            for (Object item : stickerView.getImages()) {
                                // Finds the selected item with equals and treats it as a Photo; a
                                // non-Photo match would throw ClassCastException, which the catch
                                // below logs. The loop stops at the first match.
                                if (item.equals(selectedObject)) {
                                    ((Photo) item).setBitmap(
                                            bitmap);
                                    ((Photo) item)
                                            .setImagePath(pendingImagePath);
                                    ((Photo) item).setNewlyAdded(true);
                                    break;
                                }
                            }

                            stickerView.invalidate();
                            pendingImagePath = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case stickerRequestCode:
                        try {
                            // data is not checked for null here; a NullPointerException lands in
                            // the catch below and no sticker is added.
                            ArrayList<String> stickerPaths = data
                                    .getStringArrayListExtra("StickerpathList");
                            if (stickerPaths != null) {
                                for (int i = 0; i < stickerPaths.size(); i++) {
                                    // loadImageSync in Universal Image Loader is synchronous, so
                                    // each sticker loads on the UI thread before the next. Each
                                    // one is centered on the canvas in the same way as
                                    // addImageFromPath.
                                    Bitmap stickerBitmap = ImageLoader.getInstance().loadImageSync(stickerPaths.get(i));
                                    if (stickerBitmap != null) {
                                        StickerImage sticker = new StickerImage(
                                                stickerBitmap, getResources());
                                        stickerView.addSticker(sticker);
                                        int[] position = {stickerView.getWidth() / 2 - stickerBitmap.getWidth() / 2, stickerView.getHeight() / 2 - stickerBitmap.getHeight() / 2};
                                        stickerView.placeStickerAt(StickerActivityFreeCollage.this, true, position);
                                    }
                                }
                                stickerView.invalidate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case textRequestCode:
                        try {
                            if (resultCode == RESULT_OK) {
                                if (data != null) {
                                    // The extra holds a file path that addImageFromPath decodes
                                    // and centers on the canvas.
                                    String filename = data.getStringExtra("textimgurl");

                                   if (filename != null) {
                                        addImageFromPath(filename);
                                    }
                                }
                            }
                            // The tools button comes back even when no text image was returned.
                            toolsDialogButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                }
            } else {
                try {
                    setResult(RESULT_CANCELED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each back press undoes one layer: an open drawing panel first, then the freehand top bar,
    // the texture panel and the tool bar, and only when none of those is showing the activity is
    // torn down and finished.
    @Override
    public void onBackPressed() {
        if (drawOnPhotoHelper != null
                && drawOnPhotoHelper.isShowing()) {
            colorContainer.setClickable(false);
            colorContainer.removeView(stickerView);
            drawOnPhotoHelper.hide();
            return;
        } else {
            // Only reached when the drawing panel is not showing; the controller is released and
            // the code falls through to the other checks.
            if (drawOnPhotoHelper != null) {
                drawOnPhotoHelper.release();
            }
        }
        stickerView.setFreeHandDrawMode(false);
        stickerView.setFreeHandDrawMode(false);
        if (topBarFreeHand.isShown()) {
            topBarFreeHand.setVisibility(View.GONE);
            topBarFreeHand.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim));
            toolsDialogButton.setVisibility(View.VISIBLE);
        } else if (textureOption.isShown()) {

            // The texture panel is not hidden directly; FreeHideAnimationListener is attached to
            // the slide-down animation.
            Animation animation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim);
            animation
                    .setAnimationListener(new FreeHideAnimationListener(this));
            textureOption.startAnimation(animation);
            toolsDialogButton.setVisibility(View.VISIBLE);
        } else if (bottomBar.isShown()) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim));
            toolsDialogButton.setVisibility(View.VISIBLE);
        } else {
            if (AdClient.isAdReady(getApplication())) {
                AdClient.showAd();
            }
            // Full exit: removes the cut-image directory, frees the canvas resources, empties the
            // memory and disk caches of the image loader, stops it and finishes.
            deleteRecursively(new File(CollageConfig.CUT_DIR));
            stickerView.releaseResources();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().stop();
            System.gc();
            finish();
        }
        // Runs after every branch that does not return early, the finishing one included, so
        // pending paths are dropped on each such back press.
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            selectedImagePaths.clear();
            selectedImagePaths = null;
        }
    }

    // Each case hides the panels it does not need before acting, so only one of the tool bar, the
    // texture panel and the freehand top bar is normally open.
    @Override
    public void onClick(View v) {

        Intent intent = null;

        switch (v.getId()) {


            case R.id.imageViewSave:
                bottomBar.setVisibility(View.GONE);
                toolsDialogButton.setVisibility(View.VISIBLE);
                topBarFreeHand.setVisibility(View.GONE);
                textureOption.setVisibility(View.GONE);
                // isSaving is true only while createCollageBitmap draws the view and is reset
                // before the saving task starts.
                if (stickerView.hasContent()) {
                    stickerView.setFreeHandDrawMode(false);
                    stickerView.isSaving = true;
                    Bitmap collageBitmap = createCollageBitmap();
                    stickerView.isSaving = false;
                    if (collageBitmap != null) {
                        new SaveCollageTask(StickerActivityFreeCollage.this, collageBitmap).execute();
                    } else {
                        Toast.makeText(
                                this,
                                R.string.unable_to_save_collage_please_check_disk_space,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this,
                            getString(R.string.toast_msg_save_clicked),
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.imageViewOpenImage:
                // Up to 14 photos already on the canvas still allow a gallery pick of up to 10
                // more, so the canvas can reach 24 photos.
                int availablePhotoImageCount = 0;
                for (int ste = 0; ste < stickerView.getImages().size(); ste++) {
                    if (stickerView.getImages().get(ste) instanceof Photo) {
                        availablePhotoImageCount++;
                    }
                }

                if (availablePhotoImageCount < 15) {
                    toolsDialogButton.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                    intent = new Intent();
                    intent.setClass(this, GalleryMultiSelectionActivity.class);
                    intent.putExtra(GalleryExtras.TITLE,
                            getString(R.string.multiselection_gallary_maximum_photo_title));
                    intent.putExtra(
                            GalleryExtras.DONE_BUTTON,
                            R.drawable.selector_done_btn_large);
                    intent.putExtra(GalleryExtras.MULTI_SELECTION, true);
                    intent.putExtra(GalleryExtras.MAX_SELECTION, 10);
                    intent.putExtra(GalleryExtras.ENABLE_CROP, false);
                    // The paths come back to the case 100 branch of onActivityResult, which starts
                    // a new CollageTask.
                    startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(context,
                            getString(R.string.msg_onClick_add_photo_onFreeForm_img_limit),
                            Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.imageViewTexture:
                bottomBar.setVisibility(View.GONE);
                toolsDialogButton.setVisibility(View.GONE);
                stickerView.setFreeHandDrawMode(false);
                topBarFreeHand.setVisibility(View.GONE);
                // The panel slides up and its thumbnails are made visible again, since
                // hideViewTree may have hidden them.
                textureOption.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bottom_to_up_anim));
                textureOption.setVisibility(View.VISIBLE);
                showViewTree(textureContainer);
                break;
            case R.id.imageViewSticker:
                bottomBar.setVisibility(View.GONE);
                toolsDialogButton.setVisibility(View.VISIBLE);
                stickerView.setFreeHandDrawMode(false);
                textureOption.clearAnimation();
                textureOption.setVisibility(View.GONE);
                topBarFreeHand.setVisibility(View.GONE);
                intent = new Intent(this, StickerCategoryActivity.class);
                intent.putExtra("back_button", R.drawable.ic_backarrow);
                intent.putExtra("done_button",
                        R.drawable.selector_done_btn_large);
                intent.putExtra("top_bar", R.drawable.bg_tab);
                startActivityForResult(intent, stickerRequestCode);
                break;

            // The tools button is hidden and then shown again, so it ends up visible while the
            // text editor is open; the current textureId is passed along as its texture.
            case R.id.imageViewAddText:
                bottomBar.setVisibility(View.GONE);
                toolsDialogButton.setVisibility(View.GONE);
                topBarFreeHand.setVisibility(View.GONE);
                textureOption.setVisibility(View.GONE);
                stickerView.setFreeHandDrawMode(false);
                toolsDialogButton.setVisibility(View.VISIBLE);
                stickerView.setFreeHandDrawMode(false);
                intent = new Intent(this, TextArtLibActivity.class);
                intent.putExtra(
                        TextArtExtras.SHOW_TOOLBAR,
                        false);
                intent.putExtra(
                        TextArtExtras.BACK_BUTTON,
                        R.drawable.ic_back);
                intent.putExtra(
                        TextArtExtras.DONE_BUTTON,
                        R.drawable.selector_done_sticker);
                intent.putExtra(TextArtExtras.TAB_SELECTED_BACKGROUND,
                        R.drawable.tab_selectbackground_selected);
                intent.putExtra(TextArtExtras.TAB_BACKGROUND,
                        R.drawable.tab_selectbackground_selected);
                intent.putExtra(
                        TextArtExtras.IS_EDIT_MODE,
                        false);
                intent.putExtra(TextArtExtras.TEXTURE,
                        textureId);
                intent.putExtra(
                        TextArtExtras.SHOW_PREVIEW,
                        false);
                intent.putExtra(
                        TextArtExtras.SEEKBAR_THUMB,
                        R.drawable.thumb_txtart);
                intent.putExtra(
                        TextArtExtras.SEEKBAR_BACKGROUND,
                        R.drawable.bg_seekbar1);

                intent.putExtra(
                        TextArtExtras.MAIN_BACKGROUND,
                        R.drawable.bg_main);
                intent.putExtra(
                        TextArtExtras.FONT_SIZE_BACKGROUND,
                        R.drawable.bg_fontsize_txtart);
                intent.putExtra(
                        TextArtExtras.INPUT_FIELD_BACKGROUND,
                        R.drawable.inputtextfield);

                startActivityForResult(intent,
                        textRequestCode);
                break;
            // The freehand top bar slides up, canvas drawing mode is turned on, and the drawing
            // controller opens with the saved brush.
            case R.id.imageViewDrawFreehand:
                bottomBar.setVisibility(View.GONE);
                toolsDialogButton.setVisibility(View.GONE);
                textureOption.setVisibility(View.GONE);
                topBarFreeHand.setVisibility(View.VISIBLE);
                topBarFreeHand.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bottom_to_up_anim));

               stickerView.setFreeHandDrawMode(true);
                startDrawing();
                break;

            // Only acts when the texture panel is showing; FreeAnimationStartListener is attached
            // to its slide-down animation.
            case R.id.imageViewTextureDone:
                if (textureOption.isShown()) {
                    Animation animation = AnimationUtils.loadAnimation(
                            getApplicationContext(),
                            R.anim.top_to_bottom_anim);
                    animation
                            .setAnimationListener(new FreeAnimationStartListener(
                                    this));
                    textureOption.startAnimation(animation);
                    toolsDialogButton.setVisibility(View.VISIBLE);
                    stickerView.setFreeHandDrawMode(false);
                }


                break;
            // Free hand Drawing brush size
            case R.id.imageViewBrushSize:
                stickerView.setFreeHandDrawMode(true);
                if (brushSizeLayout.isShown()) {
                    brushSizeLayout.setVisibility(View.INVISIBLE);
                } else {
                    brushSizeLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Reopens the color and brush panel by building a new controller through startDrawing.
            case R.id.imageViewColorbtn:
                stickerView.setFreeHandDrawMode(true);
                brushSizeLayout.setVisibility(View.INVISIBLE);
                secondColorMode = false;
                startDrawing();
                break;

            // Undo and redo turn drawing mode on first and then act on the canvas strokes.
            case R.id.imageViewUndoClick:
                stickerView.setFreeHandDrawMode(true);
                stickerView.undo();
                brushSizeLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.imageViewRedoClick:
                stickerView.setFreeHandDrawMode(true);
                stickerView.redo();
                brushSizeLayout.setVisibility(View.INVISIBLE);
                break;

            // Ends freehand mode and shows the tools button again; the top bar is hidden only if
            // it is showing.
            case R.id.imageViewDoneClick:
                toolsDialogButton.setVisibility(View.VISIBLE);
                stickerView.setFreeHandDrawMode(false);
                brushSizeLayout.setVisibility(View.INVISIBLE);
                if (topBarFreeHand.isShown()) {
                    topBarFreeHand.setVisibility(View.GONE);
                }
                break;


        }
    }

    // Bound from the layout instead of through onClick; it only hides the hint layer.
    public void onClickCloseHint(View v) {
        infoHintLayout.setVisibility(View.INVISIBLE);
    }

    // Toggles the tool bar and picks the slide direction to match the new visibility.
    public void onClickShowToolsDialog(View v) {
        if (bottomBar.isShown()) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim));

        } else {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bottom_to_up_anim));
        }
    }

    // Order matters here: screenSize is read before loadTexture, which needs it, and loadingDialog
    // is created after the global layout listener is registered. That is fine because the listener
    // only fires on a layout pass after onCreate returns.
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker_free_collage);
        context = StickerActivityFreeCollage.this;
        savingDialog = new ProgressDialog(context);
        savingDialog.setMessage(getString(R.string.saving_image));
        savingDialog.setCancelable(false);
        drawingScreen = (RelativeLayout) findViewById(R.id.parent_drawing_screen);
// hide soft keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        Intent intent = getIntent();
        if (intent != null) {
            titleText = intent.getStringExtra("titleKey");
        }
        collageDir = new File(CollageConfig.EFFECTS_DIR);
        if (!collageDir.exists())
            collageDir.mkdirs();

        toolsDialogButton = (ImageView) findViewById(R.id.imageViewShowToolSDialog);
        toolsDialogButton.setVisibility(View.VISIBLE);

        infoHintLayout = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);

        stickerView = (StickerViewFreeCollage) findViewById(R.id.sticker);
        drawingScreen.getViewTreeObserver().addOnGlobalLayoutListener(new FreeBrushSetupListener(this));
        stickerView.setOnTapListener(this);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // secondColorMode still holds its default false here, so the else branch runs and the draw
        // color comes from the color_1 preference, white when unset.
        if (secondColorMode) {
            replaceLastImage(null, prefs.getInt("color_2", Color.WHITE));
        } else {
            int textColor = prefs.getInt("color_1", Color.WHITE);
            stickerView.setDrawColor(textColor);
        }

        brushSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_brushsize);
        // The brush-size bar runs from 0 to 50 and starts at 10; FreeBrushSizeListener handles
        // changes.
        brushSizeSeekBar.setMax(50);
        brushSizeSeekBar.setProgress(10);
        brushSizeSeekBar.setOnSeekBarChangeListener(new FreeBrushSizeListener(this));

        textureOption = findViewById(R.id.teture_option);
        textureContainer = (LinearLayout) findViewById(R.id.containerTextures);
        addCategoryViews();
        textureOption.setVisibility(View.GONE);
        bottomBar = (LinearLayout) findViewById(R.id.layoutBottomBar);
        // free hand
        topBarFreeHand = findViewById(R.id.layouttopBarFreeHand);
        brushSizeLayout = (LinearLayout) findViewById(R.id.seekbar_layout);
        // free hand ends

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenSize = getScreenSize(display);
        // -1 means the intent named no texture, and then one of the presets is picked at random.
        textureId = getIntent().getIntExtra("texture", -1);
        if (textureId == -1) {
            textureId = randomElement(BackgroundPresets.textures);
        }
        Bitmap backgroundBitmap = loadTexture(textureId);
        if (backgroundBitmap != null) {
            stickerView.setTexture(backgroundBitmap);
            stickerView.invalidate();
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(R.string.please_wait);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.creating_collage));

        selectedImagePaths = new ArrayList<String>();
        // This replaces the empty list just created and may leave the field null when the intent
        // has no arrayImage extra.
        selectedImagePaths = getIntent().getStringArrayListExtra("arrayImage");
        // -1 selects free placement; any other value picks a layout from CollagePointLayouts.
        // FreeBrushSetupListener starts the CollageTask once the canvas has its size.
        layoutIndex = getIntent().getIntExtra("index", -1);
        // May show an ad as soon as the editor opens, using the same readiness check as the other
        // ad calls.
        if (AdClient.isAdReady(getApplication())) {
            AdClient.showAd();
        }

    }

    // Resource id of the current background texture, passed to the text editor when it opens.
    int textureId;

}
