/*
 * Robolectric checks for the effects editor and the saved-creations screens. The effects tests
 * build EffectsActivity with an "inputpath"/"savepath" pair. They tap tiles in its strip and
 * inspect the preview bitmap, the result intent and the PNG written on Done. The creations tests
 * write PNGs into the creations folder with chosen modification times, then open
 * YourCreationActivity. From there they check the grid and the empty warning, and delete a picture
 * through ImageDisplayScreen and its confirmation dialog. Pause and resume on the same controller
 * stand in for coming back to the screen after the folder changed.
 */
package com.km.collagemania;

import static com.km.Flows.click;
import static com.km.Flows.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.collagemania.Objects.EffectsView;
import com.km.collagemania.core.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsAndCreationsTest {

    @Before
    public void runTasksInline() {
        // Runs every AsyncTask inside execute on the calling thread, so thumbnails, effects and
        // saves have finished before the next assertion; without it they would stay queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The button of tile i in the effects strip. */
    private static View effectTile(Activity activity, int i) {
        // The strip's single child holds one child per effect tile.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.effectStrip)).getChildAt(0);
        // Finds the tile's button by a view id equal to the tile index, which is how these tests
        // expect tiles to be tagged.
        return tiles.getChildAt(i).findViewById(i);
    }

    /**
     * The extras carry the picture to edit and the file Done writes to.
     */
    private ActivityController<EffectsActivity> openEffects(String input, String save) {
        Intent intent = new Intent().putExtra("inputpath", input).putExtra("savepath", save);
        ActivityController<EffectsActivity> controller = Robolectric.buildActivity(EffectsActivity.class, intent).setup();
        // Drains work the activity posted during setup, such as thumbnail loading, so the strip is
        // filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void effectsShowTilesApplyTheTappedEffectAndDoneSaves() throws Exception {
        // A solid 200 x 100 picture whose red (200) and blue (40) differ, so any filter that
        // equalises channels is visible.
        String input = writePng(new File(Environment.getExternalStorageDirectory(), "in.png"), Color.rgb(200, 120, 40), 200, 100).getPath();
        File save = new File(AppPaths.basePath, "Edit_1/1.png");
        EffectsActivity activity = openEffects(input, save.getPath()).get();

        ViewGroup tiles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.effectStrip)).getChildAt(0);
        assertEquals(5, tiles.getChildCount());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) effectTile(activity, 1)).getDrawable()).getBitmap();
        assertEquals(100, thumbnail.getWidth());
        int thumbPixel = thumbnail.getPixel(50, 25);
        // The tile 1 thumbnail already shows its effect: red equals blue only once the original
        // colour has been changed.
        assertEquals(Color.red(thumbPixel), Color.blue(thumbPixel));

        click(effectTile(activity, 1));
        // (100, 50) is the centre of the 200 x 100 input.
        int grey = ((EffectsView) activity.findViewById(R.id.effectsView)).getBitmap().getPixel(100, 50);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        click(effectTile(activity, 4));
        int red = ((EffectsView) activity.findViewById(R.id.effectsView)).getBitmap().getPixel(100, 50);
        assertTrue(Color.red(red) > 200 && Color.green(red) < 100);

        // Tile 1 is chosen again after tile 4, and the saved pixel is compared with the grey
        // sampled before tile 4 was tried.
        click(effectTile(activity, 1));
        click(activity.findViewById(R.id.buttonDone));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("bitmapchanged", false));
        // PNG is lossless, so the decoded pixel can be compared exactly with the preview.
        int saved = BitmapFactory.decodeFile(save.getPath()).getPixel(100, 50);
        assertEquals(grey, saved);
    }

    @Test
    public void effectsBackCancelsAndWritesNothing() throws Exception {
        String input = writePng(new File(Environment.getExternalStorageDirectory(), "in.png"), Color.BLUE, 50, 50).getPath();
        File save = new File(AppPaths.basePath, "Edit_2/2.png");
        EffectsActivity activity = openEffects(input, save.getPath()).get();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Cancelling must leave the save path untouched.
        assertFalse(save.exists());
    }

    private File creationsFolder() {
        String path = Environment.getExternalStorageDirectory() + RuntimeEnvironment.getApplication().getString(R.string.image_path);
        // Drops the last six characters of the configured image path; the result is the folder
        // that saveCreation writes to and that the creations grid is expected to read.
        return new File(path.substring(0, path.length() - 6));
    }

    private File saveCreation(String stamp, long modified) throws Exception {
        File file = writePng(new File(creationsFolder(), "Image_" + stamp + ".png"), Color.GREEN, 40, 40);
        // Only the modification time decides the grid order; the larger value is the newer
        // picture.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void creationsGridListsSavedPicturesNewestFirstWithTheirDates() throws Exception {
        saveCreation("20261201103000", 1_000_000L);
        saveCreation("20261215120000", 2_000_000L);
        YourCreationActivity activity = Robolectric.buildActivity(YourCreationActivity.class).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        // Position 0 is the file with the later modification time. Its label matches the stamp in
        // that file's name, because the modification times used here are far from that stamp.
        assertEquals("Dec 15 12:00 PM", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.image)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.textWarn).getVisibility());
    }

    @Test
    public void creationsWarnWhenThereAreNoneAndShowTheGridOnceOneIsSaved() throws Exception {
        // An existing but empty folder must still produce the warning.
        creationsFolder().mkdirs();
        ActivityController<YourCreationActivity> controller = Robolectric.buildActivity(YourCreationActivity.class).setup();
        YourCreationActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridView).getVisibility());

        saveCreation("20261215120000", 2_000_000L);
        // Pausing and resuming the same activity makes it re-read the folder; no new activity is
        // built.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.textWarn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridView).getVisibility());
    }

    private ImageDisplayScreen openFirstCreation(YourCreationActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Clicking position 0 opens the newest picture; a null view is enough for the click
        // listener.
        grid.performItemClick(null, 0, 0);
        // Takes the intent the grid fired and starts the viewer from it, as Android would.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ImageDisplayScreen screen = Robolectric.buildActivity(ImageDisplayScreen.class, started).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.imageView)).getDrawable());
        // Delete only asks for confirmation; nothing is removed until a dialog button is pressed.
        click(screen.findViewById(R.id.buttonDelete));
        return screen;
    }

    @Test
    public void creationIsDeletedOnlyWhenConfirmed() throws Exception {
        File kept = saveCreation("20261201103000", 1_000_000L);
        File newest = saveCreation("20261215120000", 2_000_000L);
        ActivityController<YourCreationActivity> controller = Robolectric.buildActivity(YourCreationActivity.class).setup();

        openFirstCreation(controller.get());
        // The negative button must leave the file in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(newest.exists());

        ImageDisplayScreen screen = openFirstCreation(controller.get());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work after the positive click finish before the file, toast and finish state
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newest.exists());
        assertTrue(kept.exists());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.creation_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        controller.pause().resume();
        // After the refresh, only the older picture remains in the grid.
        assertEquals(1, ((GridView) controller.get().findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
