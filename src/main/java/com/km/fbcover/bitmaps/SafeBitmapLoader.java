/*
 * Loads an image file as a reduced, upright bitmap. loadScaledBitmap turns the path into a file
 * URI and reads the EXIF orientation into a rotation matrix. It then decodes bounds only, gets a
 * factor from computeSampleSize, enlarges that factor by half, reopens the stream and decodes for
 * real before rotating. A missing file and an out-of-memory error both end in a null return.
 */
package com.km.fbcover.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SafeBitmapLoader
{
  // Computes image sample size for decreasing its memory usage
  public static int computeSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight)
  {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;

    if (height > targetHeight || width > targetWidth)
    {
      float totalPixels = width * height;
      float totalTargetPixels = targetWidth * targetHeight * 2;

      // The starting factor comes from the shorter side: height for landscape images, width
      // otherwise.
      if (width > height)
      {
        inSampleSize = Math.round((float)height / (float)targetHeight);
      }
      else
      {
        inSampleSize = Math.round((float)width / (float)targetWidth);
      }

      // Grows the factor one step at a time until the decoded pixel count is at most twice the
      // target area. Example: 4000 by 3000 toward 1000 by 1000 starts at round(3000/1000) = 3;
      // 12,000,000 / 9 is about 1,333,333, under 2,000,000, so 3 is kept.
      while (totalPixels / (inSampleSize * inSampleSize) > totalTargetPixels)
      {
        inSampleSize++;
      }
    }

    return inSampleSize;
  }

  public static Bitmap loadScaledBitmap(Context context, String path, int requiredWidth, int requiredHeight)
  {
    Uri uri = toUri(path);
    InputStream input = null;
    Bitmap bitmap = null;

    int orientation = 0;
    Matrix m = new Matrix();

    // Rotation angle from the file's EXIF orientation tag
    try
    {
      // Any EXIF failure leaves orientation 0 and the matrix unrotated.
      int exifOrientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
      {
        orientation = 90;
      }
      else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
      {
        orientation = 180;
      }
      else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
      {
        orientation = 270;
      }
    }
    catch (Exception e)
    {
    }

    switch (orientation)
    {
      case 90:
        m.postRotate(90);
        break;

      case 180:
        m.postRotate(180);
        break;

      case 270:
        m.postRotate(270);
        break;
    }

    try
    {
      input = context.getContentResolver().openInputStream(uri);

      BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
      onlyBoundsOptions.inJustDecodeBounds = true;

      bitmap = BitmapFactory.decodeStream(input, null, onlyBoundsOptions);

      onlyBoundsOptions.inSampleSize = computeSampleSize(onlyBoundsOptions, requiredWidth, requiredHeight);
      // The product is truncated, so 1 stays 1, 2 becomes 3 and 3 becomes 4.
      onlyBoundsOptions.inSampleSize = (int)(onlyBoundsOptions.inSampleSize * 1.5f);

      StreamUtils.closeQuietly(input);
      // Opened again because the bounds pass has already read from the first stream.
      input = context.getContentResolver().openInputStream(uri);

      onlyBoundsOptions.inJustDecodeBounds = false;

      bitmap = BitmapFactory.decodeStream(input, null, onlyBoundsOptions);

      if (orientation != 0 && bitmap != null)
      {
        // Makes a filtered copy through the matrix, only when a rotation was found and decoding
        // returned a bitmap.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
      }
    }

    catch (FileNotFoundException e)
    {
      Log.e("retro", "file " + path + " not found");
      bitmap = null;
    }
    catch (OutOfMemoryError e)
    {
      // Any bitmap already held is recycled, null is returned and a garbage collection is
      // requested.
      if (bitmap != null)
      {
        bitmap.recycle();
      }
      bitmap = null;

      System.gc();
    }
    finally
    {
      StreamUtils.closeQuietly(input);
    }

    return bitmap;
  }

  private static Uri toUri(String path)
  {
    return Uri.fromFile(new File(path));
  }
}
