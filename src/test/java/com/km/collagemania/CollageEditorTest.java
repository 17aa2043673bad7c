/*
 * Robolectric tests of the collage editor screen, rendered with native graphics so assertions can
 * read real pixel colours from snapshots. Each test opens StickerActivity on a 900x300 background,
 * red on its left half and green on its right, then drives the screen through Flows. The tests add
 * photos from the picker, text art and catalogue stickers, open the tap dialogs, apply effects,
 * save and go back. Several checks rely on the red left half, for instance to tell text ink apart
 * from the background.
 */
package com.km.collagemania;

import static com.km.Flows.applyEffect;
import static com.km.Flows.click;
import static com.km.Flows.drag;
import static com.km.Flows.pickImages;
import static com.km.Flows.pickStickers;
import static com.km.Flows.snapshot;
import static com.km.Flows.tap;
import static com.km.Flows.touch;
import static com.km.Flows.typeTextArt;
import static com.km.Flows.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;

import com.km.Flows;
import com.km.collagemania.Objects.ImageSticker;
import com.km.collagemania.Objects.StickerView;
import com.km.collagemania.core.AppPaths;
import com.km.collagemania.util.DrawableSticker;
import com.km.freecollage.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {

    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private StickerActivity activity;
    private StickerView canvas;

    /** A wide picture: red on the left half, green on the right. */
    private File writeWideBackground() throws Exception {
        Bitmap wide = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(wide).drawRect(0, 0, 450, 300, red);
        File file = new File(dcim, "background.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void open() throws Exception {
        // AsyncTask work runs at once on the calling thread, so the screen's loading and effect
        // rendering finish inside each Flows call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The editor reads its background from the bg_img_path extra.
        Intent intent = new Intent().putExtra("bg_img_path", writeWideBackground().getPath());
        activity = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        Flows.idle();
        canvas = (StickerView) activity.findViewById(R.id.sticker);
    }

    private void addTwoPhotos() throws Exception {
        // Opens the add menu and then its more-images entry, which starts the picker. a.png (blue,
        // 300x200) is picked before b.png (yellow, 200x300).
        click(activity.findViewById(R.id.layoutViewAdd));
        click(activity.findViewById(R.id.layoutMoreImages));
        pickImages(activity, writePng(new File(dcim, "a.png"), Color.BLUE, 300, 200),
                writePng(new File(dcim, "b.png"), Color.YELLOW, 200, 300));
    }

    /** The photo added last, which lies above the other. */
    private ImageSticker topPhoto() {
        // Index 1 because the photos are added in pick order to an empty canvas.
        return (ImageSticker) canvas.getImages().get(1);
    }

    private int centerPixel() {
        return snapshot(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
    }

    @Test
    public void backgroundFillsTheCanvasCroppedToIt() {
        // The texture is sized to the canvas itself, not kept at 900x300.
        Bitmap texture = canvas.getTexture();
        assertEquals(canvas.getWidth(), texture.getWidth());
        assertEquals(canvas.getHeight(), texture.getHeight());
        Bitmap shown = snapshot(canvas);
        // Red near the left edge and green near the right show that the crop is centred on the
        // picture's red/green boundary at x 450.
        assertEquals(Color.RED, shown.getPixel(2, canvas.getHeight() / 2));
        assertEquals(Color.GREEN, shown.getPixel(canvas.getWidth() - 3, canvas.getHeight() / 2));
    }

    @Test
    public void photosFromThePickerCanBeDraggedAndPinched() throws Exception {
        addTwoPhotos();
        assertEquals(2, canvas.getImages().size());
        ImageSticker first = topPhoto();
        assertEquals(new File(dcim, "b.png").getPath(), first.getImagePath());

        float x = first.getCenterX(), y = first.getCenterY();
        // A one-step drag must move the top photo by exactly the drag distance, within half a
        // pixel.
        drag(canvas, x, y, x + 30, y + 20);
        assertEquals(x + 30, first.getCenterX(), 0.5f);
        assertEquals(y + 20, first.getCenterY(), 0.5f);

        float scale = first.getScaleX();
        float cx = first.getCenterX(), cy = first.getCenterY();
        // Two fingers start 20 px apart around the centre and spread to 40 px, so the scale should
        // double.
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 10, cy);
        // Pointer index 1 is packed into the action bits for the second finger's down.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 10, cy, cx + 10, cy);
        touch(canvas, MotionEvent.ACTION_MOVE, cx - 20, cy, cx + 20, cy);
        assertEquals(scale * 2, first.getScaleX(), 0.01f);
    }

    @Test
    public void textArtAndCatalogueStickersDrawAbovePhotos() throws Exception {
        addTwoPhotos();
        ImageSticker first = topPhoto();
        // With the yellow photo moved to the centre, the centre pixel shows it before any sticker
        // is added.
        drag(canvas, first.getCenterX(), first.getCenterY(), canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        assertEquals(Color.YELLOW, centerPixel());

        click(activity.findViewById(R.id.layoutAddText));
        typeTextArt(activity, "Hi");
        click(activity.findViewById(R.id.layoutSticker));
        pickStickers(activity, "green_square.png", "red_circle.png");

        // Two photos, one text art and two stickers make five items, with the three non-photos at
        // indexes 2 to 4, above the photos.
        assertEquals(5, canvas.getImages().size());
        for (int i = 2; i < 5; i++) {
            assertTrue(canvas.getImages().get(i) instanceof DrawableSticker);
        }
        assertEquals(Color.rgb(229, 57, 53), centerPixel());

        DrawableSticker textArt = (DrawableSticker) canvas.getImages().get(2);
        DrawableSticker top = (DrawableSticker) canvas.getImages().get(4);
        float topX = top.getCenterX();
        textArt.setSelected(true);
        // Only the selected text art moves. Placing it at (0, 0) puts its centre half its bitmap
        // width from the left, while the top sticker's x stays the same.
        canvas.placeStickerAt(activity, false, new int[]{0, 0});
        assertEquals(textArt.getBitmap().getWidth() / 2f, textArt.getCenterX(), 0.5f);
        assertEquals(topX, top.getCenterX(), 0.5f);
    }

    @Test
    public void textStickerIsPlacedInItsBoundsAndDrawn() {
        TextSticker text = new TextSticker(activity, "Hi", 40);
        text.textColor = Color.BLACK;
        canvas.addSticker(text);
        // The text is fitted into the given rectangle, so its anchor is the rectangle's centre,
        // (110, 140).
        canvas.applyToTopSticker(activity, new RectF(60, 120, 160, 160));
        assertEquals(110, text.getAnchorX(), 0.5f);
        assertEquals(140, text.getAnchorY(), 0.5f);
        assertTrue(text.containsPoint(65, 155));
        Bitmap shown = snapshot(canvas);
        int inked = 0;
        // Along row 150 the background is red, so any other colour between x 60 and 99 counts as
        // ink from the text.
        for (int x = 60; x < 100; x++) {
            inked += shown.getPixel(x, 150) != Color.RED ? 1 : 0;
        }
        assertTrue(inked > 0);
    }

    @Test
    public void tappedPhotoCanBeChangedFilteredAndRemoved() throws Exception {
        addTwoPhotos();
        ImageSticker first = topPhoto();
        tap(canvas, first.getCenterX(), first.getCenterY());
        // Tapping the photo opens its options dialog. Changing the photo starts the picker again
        // and swaps in c.png's bitmap and path.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutChangePhoto));
        File green = writePng(new File(dcim, "c.png"), Color.GREEN, 100, 100);
        pickImages(activity, green);
        assertEquals(green.getPath(), first.getImagePath());
        assertEquals(Color.GREEN, first.getBitmap().getPixel(50, 50));

        tap(canvas, first.getCenterX(), first.getCenterY());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutFilters));
        // Effect tile 1 is checked by comparing red and blue of one pixel, which must be equal.
        // The filtered image's path must lie under AppPaths.basePath.
        applyEffect(activity, 1);
        int grey = first.getBitmap().getPixel(50, 50);
        assertEquals(Color.red(grey), Color.blue(grey));
        assertTrue(first.getImagePath().startsWith(AppPaths.basePath));

        tap(canvas, first.getCenterX(), first.getCenterY());
        // The cancel entry removes the photo, leaving only the other one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutCancel));
        assertFalse(canvas.getImages().contains(first));
        assertEquals(1, canvas.getImages().size());
    }

    @Test
    public void tappedStickerIsRemovedByTheFirstOption() throws Exception {
        click(activity.findViewById(R.id.layoutAddText));
        typeTextArt(activity, "Hi");
        // The text art is expected at the canvas centre; tapping it opens a list dialog with one
        // row per Options1 entry.
        tap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getResources().getStringArray(R.array.Options1).length, options.getListView().getAdapter().getCount());
        // The first row removes the sticker, leaving no items.
        org.robolectric.Shadows.shadowOf(options).clickOnItem(0);
        assertTrue(canvas.getImages().isEmpty());
    }

    @Test
    public void backgroundCanBeChangedAndFiltered() throws Exception {
        Bitmap before = canvas.getTexture();
        click(activity.findViewById(R.id.layoutChangeBG));
        pickImages(activity, writePng(new File(dcim, "blue.png"), Color.BLUE, 400, 600));
        // A new bitmap object replaces the texture, and the blue picture fills the centre.
        assertNotSame(before, canvas.getTexture());
        assertEquals(Color.BLUE, centerPixel());

        click(activity.findViewById(R.id.layoutbackgroundFilter));
        applyEffect(activity, 4);
        // the Red effect on pure blue: red raised by 80, blue halved
        int filtered = centerPixel();
        assertEquals(80, Color.red(filtered));
        assertEquals(127, Color.blue(filtered), 1);
    }

    @Test
    public void saveWritesTheCanvasUnderImagePathAndCreationsListIt() throws Exception {
        click(activity.findViewById(R.id.layoutSave));
        // Saving an empty canvas only shows the save-clicked toast.
        assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());

        addTwoPhotos();
        click(activity.findViewById(R.id.layoutSave));
        assertEquals(activity.getString(R.string.your_creation_msg), ShadowToast.getTextOfLatestToast());
        String path = Environment.getExternalStorageDirectory() + activity.getString(R.string.image_path);
        // The last six characters of the image_path string are dropped to get the directory that
        // is listed. Exactly one picture must be there, as wide as the canvas.
        File[] saved = new File(path.substring(0, path.length() - 6)).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(canvas.getWidth(), picture.getWidth());

        YourCreationActivity creations = Robolectric.buildActivity(YourCreationActivity.class).setup().get();
        // A fresh creations screen must list that one saved picture.
        assertEquals(1, ((GridView) creations.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void backDeletesTheScratchFolderAndCloses() throws Exception {
        click(activity.findViewById(R.id.layoutbackgroundFilter));
        // Applying an effect creates the scratch folder, which the back press must delete before
        // the screen finishes.
        applyEffect(activity, 0);
        assertTrue(new File(AppPaths.basePath).exists());
        activity.onBackPressed();
        assertFalse(new File(AppPaths.basePath).exists());
        assertTrue(activity.isFinishing());
    }
}
