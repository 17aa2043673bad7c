/*
 * Test helpers that drive Robolectric screens the way a user would: they build input files, send
 * clicks and raw touch events, and run each picker the host starts for a result. Every action ends
 * with idle(), which runs pending main-looper work, so callers can assert right after. answer is
 * the shared core of the picker helpers: it builds the started screen from its intent, lets a
 * callback act on it and feeds its result back to the host.
 */
package com.km;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.km.collagemania.R;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtLibActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

/** What a user does across screens: writing pictures, clicking, touching, answering pickers. */
public class Flows {

    public static File writePng(File file, int color, int width, int height) throws Exception {
        // Parent folders are created first so the stream can open a file in a new directory.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void idle() {
        // Runs tasks queued on the paused main looper; without it, posted work such as result
        // handling would not have happened when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Fails unless the view is shown with a non-zero size inside its window. */
    public static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // Besides being shown with a non-zero size, the view's rectangle in its window must lie
        // fully inside the root view's bounds.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || at[0] < 0 || at[1] < 0
                || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()) {
            throw new AssertionError("not on screen: " + view + " at " + at[0] + "," + at[1]
                    + " size " + view.getWidth() + "x" + view.getHeight());
        }
    }

    public static Bitmap snapshot(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out with a
        // non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch: action with pointers given as x0, y0[, x1, y1]. */
    public static void touch(View view, int action, float... xy) {
        // Pointers come in x, y pairs and take ids 0, 1 and so on. touch(v, ACTION_MOVE, 10, 20,
        // 30, 40) sends two pointers, at (10, 20) and (30, 40); a trailing odd value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The remaining arguments are neutral: no meta state or buttons, precision 1, and device,
        // edge flags, source and flags 0. Going through dispatchTouchEvent runs the view's full
        // touch path.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    public static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The drag is a single move straight to the target.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Runs the screen that the host started for a result, lets the user act on it and hands its result back. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T answer(Activity host, Consumer<T> user) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The plain started-activity queue is advanced too, which keeps both queues in step for
        // later calls.
        shadowOf(host).getNextStartedActivity();
        // The started intent must name its component, since the screen class is loaded from it.
        Class<T> type = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        user.accept(screen);
        idle();
        // The result code and intent the screen set are handed back to the host for the same
        // intent it started.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return screen;
    }

    /** Picks the pictures in the single or multi picker that the host opened. */
    public static void pickImages(Activity host, File... files) throws Exception {
        Flows.<GalleryTabActivity>answer(host, picker -> {
            for (File file : files) {
                click(picker.getWindow().getDecorView().findViewWithTag(file.getAbsolutePath()));
            }
            View done = picker.getWindow().getDecorView().findViewWithTag("done");
            // Done is clicked only when the picker has one.
            if (done != null) {
                click(done);
            }
        });
    }

    /** Picks catalogue stickers by file name, e.g. "red_circle.png". */
    public static void pickStickers(Activity host, String... names) throws Exception {
        Flows.<StickerCategoryActivity>answer(host, picker -> {
            View root = picker.getWindow().getDecorView();
            for (String name : names) {
                click(root.findViewWithTag("assets://stickers/" + name));
            }
            click(root.findViewWithTag("done"));
        });
    }

    public static void typeTextArt(Activity host, String text) throws Exception {
        Flows.<TextArtLibActivity>answer(host, editor -> {
            View root = editor.getWindow().getDecorView();
            ((EditText) root.findViewWithTag("text")).setText(text);
            click(root.findViewWithTag("done"));
        });
    }

    /** Taps effect tile i in the effects screen the host opened, then Done. */
    public static void applyEffect(Activity host, int tile) throws Exception {
        answer(host, effects -> {
            ViewGroup tiles = (ViewGroup) ((ViewGroup) effects.findViewById(R.id.effectStrip)).getChildAt(0);
            // The tile number is used twice: as the child's position in the strip and as the id
            // looked up inside that child.
            click(tiles.getChildAt(tile).findViewById(tile));
            awaitRender();
            click(effects.findViewById(R.id.buttonDone));
        });
    }

    /** Waits until the effect render's progress dialog, shown while it runs, has closed. */
    private static void awaitRender() {
        // Takes the latest dialog to be the render's progress dialog, shown by the tile click.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds. It idles the looper each
        // time so the render's completion can close the dialog.
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (progress.isShowing()) {
            throw new AssertionError("the effect render did not end");
        }
    }
}
