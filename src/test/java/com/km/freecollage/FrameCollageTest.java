/*
 * Robolectric tests that drive StickerActivity, opened on the frame_3_2 resource, through taps,
 * clicks, picks and drags from com.km.Flows. Each test then checks the result through canvas
 * snapshot pixels, the canvas image list, toasts or panel visibility. open() runs first for every
 * test: it makes paused AsyncTasks run inline and builds the activity and canvas that the helpers
 * read. Tests that need another starting intent rebuild both fields themselves, and the helpers
 * then read the new ones. Photos are written as single-colour PNGs, so an exact colour match at a
 * pixel shows where a photo landed.
 */
package com.km.freecollage;

import static com.km.Flows.applyEffect;
import static com.km.Flows.assertOnScreen;
import static com.km.Flows.click;
import static com.km.Flows.drag;
import static com.km.Flows.idle;
import static com.km.Flows.pickImages;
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

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.km.collagemania.R;
import com.km.freecollage.textart.TextArtSticker;
import com.km.freecollage.utils.BackgroundPresets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameCollageTest {

    /**
     * Folder where fillSlot and the list test write their PNGs before picking them or passing
     * their paths in the intent.
     */
    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private StickerActivity activity;
    private StickerView canvas;

    @Before
    public void open() {
        // Work posted to AsyncTask now finishes inside the call that started it, so assertions
        // right after a pick or save can read its result without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The frame resource id travels under "frame"; withoutAFrameTheFirstFrameIsShown builds
        // the activity without this extra.
        Intent intent = new Intent().putExtra("frame", R.drawable.frame_3_2);
        activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        idle();
        // Kept in a field so every helper measures and snapshots this view; a test that rebuilds
        // the activity must reassign it.
        canvas = (StickerView) activity.findViewById(R.id.sticker);
    }

    /** Slot i of the frame on the canvas, mapped the way the screen maps it. */
    private RectF slot(int i) {
        // Each frame rect is centre x, centre y, width, height, and the box is built by halving
        // the size around the centre. For example, {100, 80, 60, 40} gives left 70, top 60, right
        // 130, bottom 100, before mapRectToView fits it to the canvas size.
        float[] r = BackgroundPresets.getFrameRects(R.drawable.frame_3_2)[i];
        return activity.mapRectToView(new Point(canvas.getWidth(), canvas.getHeight()),
                new RectF(r[0] - r[2] / 2, r[1] - r[3] / 2, r[0] + r[2] / 2, r[1] + r[3] / 2));
    }

    private int pixel(float x, float y) {
        // Each call takes a fresh snapshot, so the reading reflects the canvas at that moment;
        // coordinates are truncated to whole pixels.
        return snapshot(canvas).getPixel((int) x, (int) y);
    }

    private void fillSlot(int i, int color) throws Exception {
        // Tapping the empty slot's centre comes before the pick, so the picked 300x200 PNG in the
        // given colour lands in that slot.
        tap(canvas, slot(i).centerX(), slot(i).centerY());
        pickImages(activity, writePng(new File(dcim, "photo" + i + ".png"), color, 300, 200));
    }

    private int framePixel() {
        // Three pixels inside the padding's top-left corner, a point the tests treat as frame
        // texture rather than slot.
        return pixel(canvas.padding.left + 3, canvas.padding.top + 3);
    }

    @Test
    public void frameIsTexturedAndEmptySlotsShowTheAddIcon() {
        assertEquals(255, Color.alpha(framePixel()));
        // In each slot, a point 20 px left of centre must have alpha 224 while a point just inside
        // the slot corner has alpha 0. So the add icon sits at the centre of a slot that is
        // otherwise transparent.
        for (int i = 0; i < 3; i++) {
            assertEquals(Color.alpha(pixel(slot(i).centerX() - 20, slot(i).centerY())), 224);
            assertEquals(0, Color.alpha(pixel(slot(i).left + 2, slot(i).top + 2)));
        }
    }

    @Test
    public void withoutAFrameTheFirstFrameIsShown() {
        // Built without the "frame" extra; an opaque frame corner shows that a frame is drawn
        // anyway.
        activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        idle();
        canvas = (StickerView) activity.findViewById(R.id.sticker);
        assertEquals(255, Color.alpha(framePixel()));
    }

    @Test
    public void pickedPhotosSitInTheirSlots() throws Exception {
        fillSlot(0, Color.BLUE);
        fillSlot(2, Color.YELLOW);
        // Opposite corners of slots 0 and 2 carry their photo colours and slot 1 stays
        // transparent. The frame pixel stays opaque and not blue, so no photo spills onto the
        // frame.
        assertEquals(Color.BLUE, pixel(slot(0).left + 2, slot(0).top + 2));
        assertEquals(Color.YELLOW, pixel(slot(2).right - 3, slot(2).bottom - 3));
        assertEquals(0, Color.alpha(pixel(slot(1).left + 2, slot(1).top + 2)));
        assertEquals(255, Color.alpha(framePixel()));
        assertNotEquals(Color.BLUE, framePixel());
    }

    @Test
    public void photosHandedInAsAListAreShown() throws Exception {
        // One wide and one tall PNG are passed as paths under "list", so both aspect ratios must
        // come out visible.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(
                writePng(new File(dcim, "wide.png"), Color.BLUE, 300, 60).getPath(),
                writePng(new File(dcim, "tall.png"), Color.YELLOW, 60, 300).getPath()));
        Intent intent = new Intent().putExtra("frame", R.drawable.frame_3_2).putExtra("list", list);
        activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        idle();
        Bitmap shown = snapshot(activity.findViewById(R.id.sticker));
        int blue = 0, yellow = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                blue += shown.getPixel(x, y) == Color.BLUE ? 1 : 0;
                yellow += shown.getPixel(x, y) == Color.YELLOW ? 1 : 0;
            }
        }
        // Counting exact-colour pixels above 500 each proves both photos are drawn without tying
        // the test to where they are placed. The message reports both counts on failure.
        assertTrue("blue " + blue + ", yellow " + yellow, blue > 500 && yellow > 500);
    }

    @Test
    public void photoButtonChangesAndFiltersThePhoto() throws Exception {
        fillSlot(0, Color.BLUE);
        tap(canvas, slot(0).centerX(), slot(0).centerY());
        // A tap on a filled slot opens a dialog instead of the picker. The image count of 1
        // afterwards shows Change Photo replaced the photo rather than adding one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewChangePhoto));
        pickImages(activity, writePng(new File(dcim, "green.png"), Color.GREEN, 100, 100));
        assertEquals(Color.GREEN, pixel(slot(0).centerX(), slot(0).centerY()));
        assertEquals(1, canvas.getImages().size());

        tap(canvas, slot(0).centerX(), slot(0).centerY());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewFilterPhoto));
        applyEffect(activity, 1);
        int grey = pixel(slot(0).centerX(), slot(0).centerY());
        // Pure green has red and blue both 0, so red equal to blue alone would pass unfiltered.
        // The second check, that the pixel is no longer green, is what proves effect 1 changed it.
        assertEquals(Color.red(grey), Color.blue(grey));
        assertNotEquals(Color.GREEN, grey);
    }

    @Test
    public void stickerButtonDeletesOnlyOnYes() throws Exception {
        // Text is added before the sticker, which is why index 0 of getImages must be the
        // TextArtSticker.
        click(activity.findViewById(R.id.imgViewAddText));
        typeTextArt(activity, "Hi");
        click(activity.findViewById(R.id.imageViewSticker));
        pickStickers(activity, "green_square.png");
        assertEquals(2, canvas.getImages().size());
        assertTrue(canvas.getImages().get(0) instanceof TextArtSticker);

        // The canvas centre is expected to hit a sticker and open the yes/no dialog. No must keep
        // both items, and Yes removes exactly one.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        tap(canvas, x, y);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogNo));
        assertEquals(2, canvas.getImages().size());
        tap(canvas, x, y);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogYes));
        assertEquals(1, canvas.getImages().size());
    }

    @Test
    public void texturePanelChangesTheTextureAndDoneClosesIt() {
        View panel = activity.findViewById(R.id.layoutTexture);
        click(activity.findViewById(R.id.imageViewChangeTexture));
        assertTrue(panel.isShown());
        ViewGroup thumbnails = (ViewGroup) activity.findViewById(R.id.containerTexture);
        assertEquals(BackgroundPresets.textures.length, thumbnails.getChildCount());
        int before = framePixel();
        // Picks thumbnail 1 when thumbnail 0 is already the current texture, else 0, so the click
        // always switches texture and the frame pixel must differ.
        int other = BackgroundPresets.textures[0] == activity.textureId ? 1 : 0;
        click(thumbnails.getChildAt(other));
        assertEquals(BackgroundPresets.textures[other], activity.textureId);
        assertNotEquals(before, framePixel());

        assertOnScreen(activity.findViewById(R.id.imageViewTextureDone));
        click(activity.findViewById(R.id.imageViewTextureDone));
        // Advancing the main looper one second runs any posted or delayed work from the Done click
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void freehandStrokeInThePickedColourAndSizeUndoesAndRedoes() {
        click(activity.findViewById(R.id.imgViewDrawFreehand));
        // Tag "color2" is the third swatch in the brush panel, red, the colour checked after the
        // drag.
        click(activity.findViewById(R.id.colorRelative).findViewWithTag("color2"));
        assertOnScreen(activity.findViewById(R.id.layouttopBarFreeHand));
        click(activity.findViewById(R.id.imageViewBrushSize));
        SeekBar slider = (SeekBar) activity.findViewById(R.id.seekbar_brushsize);
        assertOnScreen(slider);
        // The stroke is read 12 px below its path, so the size set here must make the brush thick
        // enough to cover that point.
        slider.setProgress(30);
        float y = slot(2).centerY() + 40;
        // Horizontal drag from x 40 to 200 at 40 px below slot 2's centre; x 120 is its midpoint.
        drag(canvas, 40, y, 200, y);
        assertEquals(Color.RED, pixel(120, y + 12));
        click(activity.findViewById(R.id.imageViewUndoClick));
        assertNotEquals(Color.RED, pixel(120, y + 12));
        click(activity.findViewById(R.id.imageViewRedoClick));
        assertEquals(Color.RED, pixel(120, y + 12));
    }

    @Test
    public void saveWritesThePictureOrHintsWhenEmpty() throws Exception {
        click(activity.findViewById(R.id.imgViewSave));
        // With no photo, saving only shows the hint toast. The later count of exactly one saved
        // file requires this first click to write nothing.
        assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());

        fillSlot(0, Color.BLUE);
        click(activity.findViewById(R.id.imgViewSave));
        assertEquals(activity.getString(R.string.saved_on_gallery), ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The y is shifted up by canvas.padding.top, so the saved picture starts where the top
        // padding ends while x is used unchanged. The loose thresholds accept small drift from
        // exact blue.
        int shown = BitmapFactory.decodeFile(saved[0].getPath()).getPixel((int) slot(0).centerX(), (int) (slot(0).centerY() - canvas.padding.top));
        assertTrue(Color.blue(shown) > 240 && Color.red(shown) < 15);
    }

    @Test
    public void backClosesTheOpenPanelFirstThenTheScreen() {
        click(activity.findViewById(R.id.imageViewChangeTexture));
        // The first back only closes the texture panel and keeps the activity; the second finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.layoutTexture).isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
