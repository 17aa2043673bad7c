package com.km.fbcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.km.collagemania.R;
import com.km.fbcover.bitmaps.BitmapUtils;
import com.km.fbcover.bitmaps.SafeBitmapLoader;
import com.km.fbcover.loader.SharedImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelpersTest {

    /**
     * The Robolectric application serves as the context for every loader call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A JPEG of the given size under external storage, optionally tagged as turned 90 degrees. */
    static String writeJpeg(String name, int width, int height, boolean rotated90) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 in a single blue colour; the tests check only sizes, never
            // colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (rotated90) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            // Rewrites the file with only the orientation tag changed; the stored pixels stay 300
            // x 100 or 30 x 10 as encoded.
            exif.saveAttributes();
        }
        return file.getAbsolutePath();
    }

    @Test
    public void safeLoaderScalesDownTurnsUprightAndRefusesMissingFiles() throws Exception {
        // 1600x800 into 400x400: round(800/400) = 2, times 1.5 gives a sample size of 3
        Bitmap scaled = SafeBitmapLoader.loadScaledBitmap(context, writeJpeg("big.jpg", 1600, 800, false), 400, 400);
        // A tolerance of one pixel lets the decoder round 800 / 3 either way.
        assertEquals(800 / 3, scaled.getHeight(), 1);
        assertEquals(1600 / 3, scaled.getWidth(), 1);

        Bitmap turned = SafeBitmapLoader.loadScaledBitmap(context, writeJpeg("turned.jpg", 300, 100, true), 400, 400);
        // Stored as 300 x 100, the picture comes back 100 wide and 300 tall, so the loader applied
        // the 90 degree tag.
        assertEquals(100, turned.getWidth());
        assertEquals(300, turned.getHeight());

        // A missing file yields null rather than an exception.
        assertNull(SafeBitmapLoader.loadScaledBitmap(context, "/no/such/file.jpg", 400, 400));

        // Only the EXIF segment of a turned picture is kept, so its pixels cannot be decoded
        File damaged = new File(writeJpeg("damaged.jpg", 30, 10, true));
        byte[] bytes = Files.readAllBytes(damaged.toPath());
        // After the two-byte start marker, bytes 2-3 are the first segment's marker and bytes 4-5
        // its big-endian length, which counts the two length bytes themselves. The segment
        // therefore ends at 4 + length.
        int exifEnd = 4 + ((bytes[4] & 0xff) << 8 | (bytes[5] & 0xff));
        Files.write(damaged.toPath(), Arrays.copyOf(bytes, exifEnd));
        // The tag still reads back, so only the pixel data is gone.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(damaged.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertNull(SafeBitmapLoader.loadScaledBitmap(context, damaged.getPath(), 400, 400));
    }

    @Test
    public void loadFromUriUsesPowerOfTwoSamplesAndExif() throws Exception {
        // 1600x800 into 200x200: ratio 4 is snapped down to 2
        Bitmap scaled = BitmapUtils.loadFromUri(context, 200, 200, false, null, writeJpeg("big.jpg", 1600, 800, false));
        // A sample size of 2 halves each side: 1600 to 800 and 800 to 400.
        assertEquals(800, scaled.getWidth());
        assertEquals(400, scaled.getHeight());

        Bitmap turned = BitmapUtils.loadFromUri(context, 400, 400, false, null, writeJpeg("turned.jpg", 300, 100, true));
        assertEquals(100, turned.getWidth());
        assertEquals(300, turned.getHeight());

        String plain = writeJpeg("plain.jpg", 30, 10, false);
        Bitmap source = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        // A picture with no orientation tag gets back the very same Bitmap instance.
        assertSame(source, BitmapUtils.rotateBitmap(source, plain));

        // A content URI with no provider behind it gives null.
        assertNull(BitmapUtils.loadFromUri(context, 400, 400, true, Uri.parse("content://no.such.provider/1"), null));
    }

    @Test
    public void catalogueUrisNameTheirDrawables() {
        int[] natures = {R.drawable.nature01, R.drawable.nature02, R.drawable.nature03, R.drawable.nature04,
                R.drawable.nature05, R.drawable.nature06, R.drawable.nature07, R.drawable.nature08,
                R.drawable.nature09, R.drawable.nature10};
        // Pins nature01's generated resource id to a fixed value; the loop checks URIs against
        // this numeric form.
        assertEquals(2130837870, R.drawable.nature01);
        for (int i = 0; i < natures.length; i++) {
            String uri = com.km.fbcover.bitmaps.BackgroundCatalog.localUris[i];
            // Both catalogue classes must map the first ten local URIs to nature01 through
            // nature10, in order.
            assertEquals(natures[i], com.km.fbcover.bitmaps.BackgroundCatalog.getDrawableResId(uri));
            assertEquals(natures[i], com.km.fbcover.backgrounds.BackgroundCatalog.getDrawableResId(uri));
            assertEquals("drawable://" + natures[i], uri);
        }
        // A remote URI has no drawable, so the lookup gives 0.
        assertEquals(0, com.km.fbcover.bitmaps.BackgroundCatalog.getDrawableResId(
                com.km.fbcover.bitmaps.BackgroundCatalog.remoteUris[10]));
        // This drawable URI maps to 0 in the backgrounds catalogue.
        assertEquals(0, com.km.fbcover.backgrounds.BackgroundCatalog.getDrawableResId("drawable://2130837880"));
    }

    @Test
    public void loadersStartedByTheApplicationLoadFilesAndDrawables() throws Exception {
        String path = writeJpeg("loader.jpg", 40, 20, false);
        // Neither loader is configured here; both rely on the setup done when the application
        // starts.
        for (ImageLoader loader : new ImageLoader[] {SharedImageLoader.getInstance(), ImageLoader.getInstance()}) {
            // A 40 x 20 file loads at full width.
            assertEquals(40, loader.loadImageSync("file://" + path).getWidth());
            assertNotNull(loader.loadImageSync(com.km.fbcover.backgrounds.BackgroundCatalog.localUris[0]));
        }
    }
}
