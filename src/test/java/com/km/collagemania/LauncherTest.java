/*
 * Robolectric test of the launcher's five entries. Each entry is clicked, and follow takes the
 * next intent the launcher's shadow recorded. It checks that the intent names the expected screen
 * and then starts that screen with the same intent so its extras arrive. Because each recorded
 * intent is taken once, every click must be followed before the next one, or a stale intent would
 * be checked. The Flows helpers answer the image picker and dialogs that sit between a click and
 * the started screen.
 */
package com.km.collagemania;

import static com.km.Flows.answer;
import static com.km.Flows.click;
import static com.km.Flows.idle;
import static com.km.Flows.pickImages;
import static com.km.Flows.snapshot;
import static com.km.Flows.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import com.km.fotogrids.GridCollageStickerActivity;
import com.km.freecollage.StickerActivityFreeCollage;
import com.km.freecollage.utils.BackgroundPresets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way it runs here: the launcher under Robolectric. It writes a screenshot of
 * the launcher to target/launcher.png and walks each entry to its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /** Opens the screen the launcher started, as Android would. */
    private static Activity follow(Activity launcher, Class<? extends Activity> expected) {
        // Takes the oldest intent the launcher has started so far, removing it so the next call
        // sees the next one.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The screen is built from the launcher's own intent, so extras such as "frame" or
        // "arrayImage" reach it.
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        idle();
        return screen;
    }

    @Test
    public void launcherShowsFiveEntriesThatReachTheirScreens() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entries are counted as the siblings of the collage button in its parent layout.
        ViewGroup entries = (ViewGroup) launcher.findViewById(R.id.buttonCollage).getParent();
        assertEquals(5, entries.getChildCount());
        Bitmap screenshot = snapshot(launcher.getWindow().getDecorView());
        // The relative path resolves against the working directory, where a target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Two pictures in DCIM give the picker something to choose.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File first = writePng(new File(dcim, "a.png"), Color.BLUE, 300, 200);
        File second = writePng(new File(dcim, "b.png"), Color.RED, 300, 200);

        click(launcher.findViewById(R.id.buttonCollage));
        // Backing out of the picker must start no screen, which the next line checks.
        answer(launcher, picker -> picker.onBackPressed());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        click(launcher.findViewById(R.id.buttonCollage));
        pickImages(launcher, first);
        assertNotNull(((StickerActivity) follow(launcher, StickerActivity.class)).backgroundPath);

        click(launcher.findViewById(R.id.buttonFrameCollage));
        // Chooses the eighth frame in the list; the started screen must receive the matching
        // preset value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        // This StickerActivity is the freecollage one, not the collagemania class followed
        // earlier.
        assertEquals(BackgroundPresets.frames[7], follow(launcher, com.km.freecollage.StickerActivity.class).getIntent().getIntExtra("frame", 0));

        click(launcher.findViewById(R.id.buttonFreeCollage));
        follow(launcher, StickerActivityFreeCollage.class);

        click(launcher.findViewById(R.id.buttonGridCollage));
        pickImages(launcher, first, second);
        // Both picked pictures must reach the grid screen in its "arrayImage" list.
        assertEquals(2, follow(launcher, GridCollageStickerActivity.class).getIntent().getStringArrayListExtra("arrayImage").size());

        click(launcher.findViewById(R.id.buttonCreations));
        follow(launcher, YourCreationActivity.class);
    }
}
