/*
 * Loads a typeface by trying the path first as a file and then as an asset name, returning null
 * when both attempts throw.
 */
package com.km.collagemania.Objects;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceLoader {
    public static Typeface loadTypeface(Context context, String typefacePath) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromFile(typefacePath);
        } catch (Exception e) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
            } catch (Exception e2) {

            }
        }
        return typeface;
    }
}
