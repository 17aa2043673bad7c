/*
 * Robolectric tests for the grid collage editor. Before each test, three photos are written to
 * DCIM: red 100 x 200 with a white middle, green 200 x 150 and blue 150 x 200.
 * GridCollageStickerActivity is then started with their paths in "arrayImage". The collage is a
 * square as wide as the StickerView and centred vertically in it. The helpers express positions on
 * a 1000 x 1000 grid and map them to view pixels through top(), so the checks do not depend on
 * screen size. Each test drives buttons, seek bars, taps and dialogs, then samples a fresh
 * snapshot of the canvas.
 */
package com.km.fotogrids;

import static com.km.Flows.applyEffect;
import static com.km.Flows.click;
import static com.km.Flows.drag;
import static com.km.Flows.idle;
import static com.km.Flows.pickStickers;
import static com.km.Flows.snapshot;
import static com.km.Flows.tap;
import static com.km.Flows.typeTextArt;
import static com.km.Flows.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.km.collagemania.R;
import com.km.collagemania.YourCreationActivity;
import com.km.fotogrids.data.Constants;
import com.km.fotogrids.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridCollageTest {

    /**
     * Public DCIM folder that holds the input photos; the save test checks that edited copies do
     * not replace them.
     */
    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    /**
     * Kept so a test can recreate the activity or start a second one.
     */
    private ActivityController<GridCollageStickerActivity> controller;
    private GridCollageStickerActivity activity;
    /**
     * The StickerView that draws the collage; it must be looked up again after the activity is
     * recreated.
     */
    private StickerView canvas;

    @Before
    public void open() throws Exception {
        // Runs AsyncTasks inline so photo loading finishes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // photo 0 is red with a white middle, so a zoom shows
        Bitmap patched = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        patched.eraseColor(Color.RED);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The white patch covers the middle half of the red photo, from (25, 50) to (75, 150).
        new Canvas(patched).drawRect(25, 50, 75, 150, white);
        File red = new File(dcim, "red.png");
        // DCIM must exist before red.png is opened for writing.
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(red)) {
            patched.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The paths go in order red, green, blue, which is the order the cells are filled.
        activity = start(red.getPath(), writePng(new File(dcim, "green.png"), Color.GREEN, 200, 150).getPath(),
                writePng(new File(dcim, "blue.png"), Color.BLUE, 150, 200).getPath());
        canvas = (StickerView) activity.findViewById(R.id.filmstrip_view);
    }

    private GridCollageStickerActivity start(String... photos) {
        // With no arguments the list is empty, which the save test uses for the no-photos case.
        Intent intent = new Intent().putStringArrayListExtra("arrayImage", new ArrayList<>(Arrays.asList(photos)));
        controller = Robolectric.buildActivity(GridCollageStickerActivity.class, intent).setup();
        // Drains posted work so the photos are laid out before the test samples pixels.
        idle();
        return controller.get();
    }

    private float top() {
        // Vertical offset of the centred square. For example, a 480 x 800 canvas gives (800 - 480)
        // / 2 = 160.
        return (canvas.getHeight() - canvas.getWidth()) / 2f;
    }

    /** The canvas pixel at (x, y) of the 1000 x 1000 grid square. */
    private int at(float x, float y) {
        // Scales grid units by width / 1000; on a 480-wide canvas, x 500 lands at pixel 240 and y
        // 500 at 160 + 240 = 400.
        return px(x * canvas.getWidth() / 1000, top() + y * canvas.getWidth() / 1000);
    }

    private int px(float x, float y) {
        // A new snapshot on every call, so a sample always reflects the latest drawing.
        return snapshot(canvas).getPixel((int) x, (int) y);
    }

    private void tapAt(float x, float y) {
        tap(canvas, x * canvas.getWidth() / 1000, top() + y * canvas.getWidth() / 1000);
    }

    private SeekBar bar(int id) {
        return (SeekBar) activity.findViewById(id);
    }

    @Test
    public void photosFillTheDefaultCellsInATexturedSquare() {
        // In the default layout red fills the left part, green the top right and blue the bottom
        // right.
        assertEquals(Color.RED, at(100, 500));
        assertEquals(Color.GREEN, at(750, 250));
        assertEquals(Color.BLUE, at(750, 750));
        // The grid centre falls in the gap between cells, which shows an opaque texture rather
        // than any photo colour.
        int gap = at(500, 500);
        assertEquals(255, Color.alpha(gap));
        assertTrue(gap != Color.RED && gap != Color.GREEN && gap != Color.BLUE);
        // Three pixels above the square nothing is drawn, so the pixel is fully transparent.
        assertEquals(0, Color.alpha(px(160, top() - 3)));
    }

    @Test
    public void anotherTemplateLaysTheSamePhotosIntoItsCells() {
        click(activity.findViewById(R.id.imageView_change_grid));
        ViewGroup thumbnails = (ViewGroup) activity.findViewById(R.id.linearLayout_grid_thumbnail);
        // Three templates are offered; the second one is picked next.
        assertEquals(3, thumbnails.getChildCount());
        click(thumbnails.getChildAt(1));
        assertEquals(Color.RED, at(60, 100));
        assertEquals(Color.GREEN, at(500, 500));
        assertEquals(Color.BLUE, at(833, 900));
        // Switching templates keeps the same three photos.
        assertEquals(3, canvas.getCollageImages().size());
    }

    @Test
    public void textureAdjustmentsAnd3DChangeTheCanvas() {
        int gap = at(500, 500);
        click(activity.findViewById(R.id.image_view_edit));
        // Picks the first texture tile unless it is already the current one, so the click always
        // changes the texture.
        int other = Constants.textureIds[0] == activity.textureId ? 1 : 0;
        click(((ViewGroup) activity.findViewById(R.id.containerTextures)).getChildAt(other));
        assertNotEquals(gap, at(500, 500));

        click(activity.findViewById(R.id.imageViewborder));
        assertTrue(activity.findViewById(R.id.bottom_adjust_menu_holder).isShown());
        // A point 15 pixels left of centre and 100 below the top. It lies in the red cell, near
        // its edge, until padding pushes the edge past it.
        float x = canvas.getWidth() / 2f - 15, y = top() + 100;
        assertEquals(Color.RED, px(x, y));
        bar(R.id.seekbar_adjust_padding).setProgress(30);
        assertNotEquals(Color.RED, px(x, y));
        // (32, 32) from the square's corner is red until rounding at 100 cuts the corner away.
        assertEquals(Color.RED, px(32, top() + 32));
        bar(R.id.seekbar_adjust_corner_round).setProgress(100);
        assertNotEquals(Color.RED, px(32, top() + 32));

        // A point a little further left and lower, next to the red cell's edge, where the 3D
        // option draws a shadow.
        int flat = px(x - 12, top() + 160);
        click(activity.findViewById(R.id.imageView3DOption));
        int shadow = px(x - 12, top() + 160);
        // The shadow is judged as a lower sum of the three channels, so the pixel is darker.
        assertTrue(Color.red(shadow) + Color.green(shadow) + Color.blue(shadow) < Color.red(flat) + Color.green(flat) + Color.blue(flat));

        // Tapping the red cell selects it; Done then closes the filter panel, so the zoom bar acts
        // on that photo.
        tapAt(250, 500);
        click(activity.findViewById(R.id.buttonEffectDone));
        int before = at(110, 500);
        bar(R.id.seekbar_adjust_zoom).setProgress(100);
        assertNotEquals(before, at(110, 500));
    }

    @Test
    public void grayScaleTurnsTheTappedPhotoGreyAndDoneReturnsToAdjust() {
        tapAt(750, 250);
        assertTrue(activity.findViewById(R.id.view_filter).isShown());
        // The filter tiles are found in the same way as the effects strip: tile 1's button has id
        // 1.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scrlView)).getChildAt(0);
        click(tiles.getChildAt(1).findViewById(1));
        int grey = at(750, 250);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // Only the tapped photo changes; the blue cell keeps its colour.
        assertEquals(Color.BLUE, at(750, 750));
        click(activity.findViewById(R.id.buttonEffectDone));
        assertFalse(activity.findViewById(R.id.view_filter).isShown());
        assertTrue(activity.findViewById(R.id.bottom_adjust_menu_holder).isShown());
    }

    @Test
    public void editOpensTheEffectsScreenOnTheTappedPhotoAndShowsTheEditedCopy() throws Exception {
        tapAt(750, 250);
        click(activity.findViewById(R.id.buttonEditImage));
        // applyEffect completes the effects screen with tile 1 and returns its result to this
        // activity.
        applyEffect(activity, 1);
        int grey = at(750, 250);
        assertNotEquals(Color.GREEN, grey);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // The source photo on disk is unchanged; the grey version is a separate edited copy.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(new File(dcim, "green.png").getPath()).getPixel(10, 10));
    }

    @Test
    public void textArtAndStickerAreAddedAndOptionZeroRemovesTheSticker() throws Exception {
        click(activity.findViewById(R.id.imageViewAddText));
        typeTextArt(activity, "Hi");
        click(activity.findViewById(R.id.imageViewSticker));
        pickStickers(activity, "red_circle.png");
        // Three photos plus the text and the sticker make five items on the canvas.
        assertEquals(5, canvas.getImages().size());
        assertEquals(R.drawable.btn_stickers_movingcollage_normal,
                shadowOf(((ImageView) activity.findViewById(R.id.imageViewSticker)).getDrawable()).getCreatedFromResId());
        // Items are held in the order added, so the text is at index 3 and the sticker at 4.
        Object text = canvas.getImages().get(3), sticker = canvas.getImages().get(4);
        // Tapping the canvas centre opens an options dialog; item 0 must remove the sticker and
        // leave the text.
        tap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(4, canvas.getImages().size());
        assertFalse(canvas.getImages().contains(sticker));
        assertTrue(canvas.getImages().contains(text));
    }

    @Test
    public void strokeInThePickedColourUndoesAndRedoes() {
        click(activity.findViewById(R.id.imageViewDrawFreehand));
        // Recreates the activity after entering freehand mode; freehand is then entered again on
        // the new instance.
        activity = controller.recreate().get();
        canvas = (StickerView) activity.findViewById(R.id.filmstrip_view);
        idle();
        click(activity.findViewById(R.id.imageViewDrawFreehand));
        assertTrue(activity.freeHandTopBar.isShown());
        // In freehand mode the colour holder has one child, and back empties it.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.colorRelative)).getChildCount());
        click(activity.findViewById(R.id.imageViewColorbtn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The swatch tagged color2 is expected to draw red.
        click(dialog.getWindow().getDecorView().findViewWithTag("color2"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Three quarters down the square, where the line crosses the blue photo.
        float y = top() + canvas.getWidth() * 0.75f;
        // Drags from x 20 to x 300, so the line covers x 240, which is sampled.
        drag(canvas, 20, y, 300, y);
        assertEquals(Color.RED, px(240, y));
        click(activity.findViewById(R.id.imageViewUndoClick));
        // Undo removes the stroke and reveals the blue photo underneath; redo draws it again.
        assertEquals(Color.BLUE, px(240, y));
        click(activity.findViewById(R.id.imageViewRedoClick));
        assertEquals(Color.RED, px(240, y));
        activity.onBackPressed();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.colorRelative)).getChildCount());
    }

    @Test
    public void saveWritesTheCollageForTheCreationsScreenOrHintsWithoutPhotos() {
        click(activity.findViewById(R.id.image_view_save));
        // Saving writes into a Collages folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Collages");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Image_"));
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(canvas.getWidth(), collage.getWidth());
        // The saved collage is the square alone: canvas width by canvas width, without the space
        // above and below.
        assertEquals(canvas.getWidth(), collage.getHeight());
        // The three-quarter point of the square lies in the blue cell.
        assertEquals(Color.BLUE, collage.getPixel(canvas.getWidth() * 3 / 4, canvas.getWidth() * 3 / 4));
        YourCreationActivity creations = Robolectric.buildActivity(YourCreationActivity.class).setup().get();
        // A creations screen opened afterwards lists the new file, so both screens use the same
        // folder.
        assertEquals(1, ((GridView) creations.findViewById(R.id.gridView)).getAdapter().getCount());

        GridCollageStickerActivity empty = start();
        click(empty.findViewById(R.id.image_view_save));
        // With no photos, save shows a hint toast instead of writing a file.
        assertEquals(empty.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenTheScreen() {
        click(activity.findViewById(R.id.imageView_change_grid));
        View grids = activity.findViewById(R.id.grid_layout_option);
        assertTrue(grids.isShown());
        activity.onBackPressed();
        // The first back press only closes the open grid panel and leaves the screen running.
        assertFalse(grids.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving without saving must not create the collage folder.
        assertFalse(new File(Constants.collageDirPath).exists());
    }
}
