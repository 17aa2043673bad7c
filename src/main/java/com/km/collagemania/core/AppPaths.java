package com.km.collagemania.core;

import android.os.Environment;

import java.io.File;

/**
 * Scratch folder of the editors (deleted when the collage editor closes, so it never holds saved
 * creations) and the entry type of the effects strip.
 */
public class AppPaths {

    public static String basePath = Environment.getExternalStorageDirectory() + File.separator + ".collage_edit";

    /**
     * One effect: a 4x5 colour matrix as android.graphics.ColorMatrix takes it.
     */
    public static class EffectItem {
        private final float[] colorMatrix;

        public EffectItem(float[] colorMatrix) {
            this.colorMatrix = colorMatrix;
        }

        public float[] getColorMatrix() {
            return colorMatrix;
        }
    }
}
