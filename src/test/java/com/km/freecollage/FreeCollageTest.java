/*
 * Robolectric tests for StickerActivityFreeCollage, which gets photo paths under "arrayImage" and
 * a layout index under "index". open() writes that many single-colour PNGs and builds the
 * activity. Tests call it again to restart with other inputs, and every helper reads the fields it
 * reassigns. Tools sit behind a toggle button, so tools() clicks it before the tool itself.
 * Results are checked by counting canvas items by class and by reading snapshot pixels, toasts,
 * started activities and view visibility.
 */
package com.km.freecollage;

import static com.km.Flows.applyEffect;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.km.collagemania.R;
import com.km.freecollage.sticker.Photo;
import com.km.freecollage.sticker.StickerImage;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCollageTest {

    /**
     * Photo i gets COLORS[i % 3]; with three photos the last one, photo 2, is magenta.
     */
    private static final int[] COLORS = {Color.BLUE, Color.YELLOW, Color.MAGENTA};
    private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    private StickerActivityFreeCollage activity;
    private StickerViewFreeCollage canvas;

    @Before
    public void inline() {
        // Only the executor override is shared; each test calls open with its own photo count and
        // layout.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void open(int photos, int index) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            paths.add(writePng(new File(dcim, "p" + i + ".png"), COLORS[i % 3], 300, 200).getPath());
        }
        // The tests pass -1 for freely placed photos and 0 for the first point layout, as the
        // first test compares.
        Intent intent = new Intent().putStringArrayListExtra("arrayImage", paths).putExtra("index", index);
        activity = Robolectric.buildActivity(StickerActivityFreeCollage.class, intent).setup().get();
        idle();
        canvas = (StickerViewFreeCollage) activity.findViewById(R.id.sticker);
        snapshot(canvas);
    }

    private int count(Class<?> type) {
        int n = 0;
        for (Object item : canvas.getImages()) {
            // isInstance also matches subclasses, so count(StickerImage.class) includes every
            // subtype on the canvas.
            n += type.isInstance(item) ? 1 : 0;
        }
        return n;
    }

    private Photo topPhoto() {
        // The last list item is taken as the photo drawn on top: with three photos it is magenta
        // at its centre.
        return (Photo) canvas.getImages().get(canvas.getImages().size() - 1);
    }

    private int pixel(float x, float y) {
        return snapshot(canvas).getPixel((int) x, (int) y);
    }

    private void tools(int id) {
        // The toggle button is clicked first each time so the tool views are reachable.
        click(activity.findViewById(R.id.imageViewShowToolSDialog));
        click(activity.findViewById(id));
    }

    @Test
    public void photosAppearOnATextureFreelyOrOnTheLayoutPoints() throws Exception {
        open(3, -1);
        assertEquals(3, count(Photo.class));
        Photo photo = topPhoto();
        // The top photo's centre is magenta, while the opaque, non-magenta corner pixel shows
        // texture behind the photos.
        assertEquals(Color.MAGENTA, pixel(photo.getCenterX(), photo.getCenterY()));
        assertEquals(255, Color.alpha(pixel(1, 1)));
        assertNotEquals(Color.MAGENTA, pixel(1, 1));

        open(3, 0);
        assertEquals(3, count(StickerImage.class));
        List<Point> points = CollagePointLayouts.getLayoutPoints(canvas.getWidth(), canvas.getHeight(), 3, 0);
        for (int i = 0; i < 3; i++) {
            StickerImage placed = (StickerImage) canvas.getImages().get(i);
            // Canvas order follows layout point order, and each centre must match its point within
            // 1 px.
            assertEquals(points.get(i).x, placed.getCenterX(), 1);
            assertEquals(points.get(i).y, placed.getCenterY(), 1);
        }
    }

    @Test
    public void pickerAddsPhotosUntilFifteen() throws Exception {
        open(3, -1);
        tools(R.id.imageViewOpenImage);
        pickImages(activity, writePng(new File(dcim, "x.png"), Color.RED, 200, 200), writePng(new File(dcim, "y.png"), Color.GREEN, 200, 200));
        // Three opened plus two picked gives five.
        assertEquals(5, count(Photo.class));

        open(15, -1);
        tools(R.id.imageViewOpenImage);
        // At 15 photos the open tool only shows the limit toast and starts no picker activity.
        assertEquals(activity.getString(R.string.msg_onClick_add_photo_onFreeForm_img_limit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stickerTapAndYesDeletesIt() throws Exception {
        open(0, -1);
        tools(R.id.imageViewSticker);
        pickStickers(activity, "red_circle.png");
        tools(R.id.imageViewAddText);
        typeTextArt(activity, "Hi");
        assertEquals(2, count(StickerImage.class));

        // The centre tap must hit one of the two stickers; Yes leaves one item.
        tap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogYes));
        assertEquals(1, canvas.getImages().size());
    }

    @Test
    public void tappedPhotoIsFilteredOrDeleted() throws Exception {
        open(1, -1);
        Photo photo = topPhoto();
        tap(canvas, photo.getCenterX(), photo.getCenterY());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewFilterPhoto));
        applyEffect(activity, 1);
        snapshot(canvas);
        int grey = pixel(photo.getCenterX(), photo.getCenterY());
        // Photo 0 is blue, which has red 0 and blue 255, so red equal to blue at its centre shows
        // the filter changed it.
        assertEquals(Color.red(grey), Color.blue(grey));
        assertNotEquals(Color.BLUE, grey);

        tap(canvas, photo.getCenterX(), photo.getCenterY());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewDeletePhoto));
        // Delete from the same tap dialog must leave the canvas with no items.
        assertTrue(canvas.getImages().isEmpty());
    }

    @Test
    public void textureChangesAndAStrokeUndoesAndRedoes() throws Exception {
        open(0, -1);
        int before = pixel(1, 1);
        tools(R.id.imageViewTexture);
        ViewGroup thumbnails = (ViewGroup) activity.findViewById(R.id.containerTextures);
        // Thumbnail ids are taken as 1000 plus the texture index. The other thumbnail is clicked
        // when the first matches the current texture, so the corner pixel must change.
        int other = thumbnails.getChildAt(0).getId() - 1000 == indexOf(activity.textureId) ? 1 : 0;
        click(thumbnails.getChildAt(other));
        assertNotEquals(before, pixel(1, 1));
        click(activity.findViewById(R.id.imageViewTextureDone));

        tools(R.id.imageViewDrawFreehand);
        // Tag "color4" is the fifth swatch, blue, the colour checked along the stroke.
        click(activity.findViewById(R.id.colorRelative).findViewWithTag("color4"));
        drag(canvas, 40, 200, 250, 200);
        assertEquals(Color.BLUE, pixel(150, 200));
        click(activity.findViewById(R.id.imageViewUndoClick));
        assertNotEquals(Color.BLUE, pixel(150, 200));
        click(activity.findViewById(R.id.imageViewRedoClick));
        assertEquals(Color.BLUE, pixel(150, 200));
    }

    private static int indexOf(int texture) {
        int i = 0;
        // textureId must be one of BackgroundPresets.textures; otherwise the loop runs past the
        // end and throws ArrayIndexOutOfBoundsException.
        while (com.km.freecollage.utils.BackgroundPresets.textures[i] != texture) {
            i++;
        }
        return i;
    }

    @Test
    public void saveWritesThePictureOrHintsWhenEmpty() throws Exception {
        open(0, -1);
        tools(R.id.imageViewSave);
        assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());

        open(1, -1);
        Photo photo = topPhoto();
        tools(R.id.imageViewSave);
        assertEquals(activity.getString(R.string.saved_on_gallery), ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Here the photo centre is read unshifted, so the saved picture and the canvas share
        // coordinates; the thresholds accept near-blue.
        int shown = picture.getPixel((int) photo.getCenterX(), (int) photo.getCenterY());
        assertTrue(Color.blue(shown) > 240 && Color.red(shown) < 15);
    }

    @Test
    public void backClosesOneLayerAtATimeThenTheScreen() throws Exception {
        open(0, -1);
        tools(R.id.imageViewDrawFreehand);
        View freehandBar = activity.findViewById(R.id.layouttopBarFreeHand);
        // The first back closes the brush panel, so swatch "color4" is gone, but the freehand bar
        // stays shown.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.colorRelative).findViewWithTag("color4"));
        assertTrue(freehandBar.isShown());
        // The second back hides the freehand bar, and only the third finishes the activity.
        activity.onBackPressed();
        assertFalse(freehandBar.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
