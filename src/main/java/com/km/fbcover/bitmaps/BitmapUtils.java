/*
 * Decodes image files into reduced, upright bitmaps. loadFromUri resolves a file path, reads only
 * the image bounds, gets a sample size from calculateSampleSize that accounts for EXIF
 * orientation, decodes the reduced bitmap, and passes it to rotateBitmap. rotateBitmap reads the
 * EXIF tag again and rotates the bitmap by 90, 180 or 270 degrees. EXIF read failures are
 * swallowed in both places, so such images are sized as if unrotated and returned as decoded.
 */
package com.km.fbcover.bitmaps;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapUtils {

	/**
	 * For 90 or 270 degree orientations the targets are swapped: height is compared with reqWidth
	 * and width with reqHeight, as the image will appear after rotation. The smaller of the two
	 * rounded ratios wins, so the side nearer its target decides. Example: 4000 wide by 3000 high,
	 * target 1000 by 1000, normal orientation, gives ratios 3 and 4, so 3.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    if ((height > reqWidth || width > reqHeight) && 
	            (orientation == ExifInterface.ORIENTATION_ROTATE_90 || 
	            orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) height / (float) reqWidth);
	        final int widthRatio = Math.round((float) width / (float) reqHeight);
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    } else if (height > reqHeight || width > reqWidth) {
	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
	    // Snap the sample size down to a power of 2, at most 16.
	    if (inSampleSize > 16) {
	        // Max sub-sampling
	        inSampleSize = 16;
	    } else if (inSampleSize > 8) {
	        inSampleSize = 8;
	    } else if (inSampleSize > 4) {
	        inSampleSize = 4;
	    } else if (inSampleSize > 2) {
	        inSampleSize = 2;
	    }
	    // Net mapping: above 16 becomes 16, 9 to 16 becomes 8, 5 to 8 becomes 4, 3 or 4 becomes 2,
	    // and 1 or 2 pass through; the example's 3 decodes at half size.
	    return inSampleSize;
	}


	/**
	 * Decodes a file scaled toward reqWidth by reqHeight and turned upright per EXIF. With no
	 * filePath, queryMediaStore reads the media DATA column through the content resolver; otherwise
	 * the URI's path is used directly.
	 */
	public static Bitmap loadFromUri(Context context, int reqWidth, int reqHeight, boolean queryMediaStore, Uri uri, String filePath) {

	    // A path is resolved only when filePath is null; when a path is given, uri is not read.
	    if (filePath == null) {
	        if (queryMediaStore) {
	            String[] projection = {MediaStore.MediaColumns.DATA};
	            // try-with-resources closes the cursor; a null cursor or an empty result leaves
	            // filePath null.
	            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
	                if (cursor != null && cursor.moveToFirst()) {
	                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
	                }
	            }
	        } else {
	            filePath = uri.getPath();
	        }
	    }

	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
	    // sample size can be chosen before the real decode.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);

	    // Stays 0 if ExifInterface fails; 0 matches neither rotation case, so sizing uses the
	    // unswapped targets.
	    int exifOrientation = 0;
	    try {
	        exifOrientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                ExifInterface.ORIENTATION_NORMAL);
	    } catch (Exception e) {
	    }

	    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight, exifOrientation);
	    // Must be reset, or the second decode would again return bounds without pixels.
	    options.inJustDecodeBounds = false;

	    return rotateBitmap(BitmapFactory.decodeFile(filePath, options), filePath);
	}

	/**
	 * Maps the EXIF tag to 90, 180 or 270 degrees; other values, including flips, leave the bitmap
	 * untouched. When rotating, a filtered copy replaces source and the original is recycled, so
	 * callers must not keep using the bitmap they passed in. Any exception returns source
	 * unchanged, so a null source comes back as null.
	 */
	public static Bitmap rotateBitmap(Bitmap source, String path) {
	    float angle = 0;
	    try {

	        ExifInterface exif = new ExifInterface(path);
	        int orient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	        switch (orient) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                angle = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                angle = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                angle = 270;
	                break;
	            default:
	                angle = 0;
	                break;
	        }
	        if (angle != 0) {
	            Matrix matrix = new Matrix();
	            matrix.postRotate(angle);
	            Bitmap oldBitmap = source;
	            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	            oldBitmap.recycle();
	        }
	    } catch (Exception e) {
	    }
	    return source;
	}
	       
}
