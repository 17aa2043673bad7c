/*
 * Static effects table in which names and colour matrices are matched by index.
 */
package com.km.fotogrids.filter;

import com.km.collagemania.core.AppPaths;
import com.km.freecollage.CollageConfig;

/**
 * The effects table: names and colour matrices, in the same order.
 */
public class FilterData {

    /**
     * Taken from the shared config; its order and length must match filters, which holds five
     * entries.
     */
    public static String[] names = CollageConfig.EFFECT_NAMES;

    /**
     * Each matrix uses the 4 x 5 row-major layout of Android's ColorMatrix: a row gives one output
     * channel as R, G, B, A weights plus an offset on a 0 to 255 scale. Under Blue, the pixel
     * (200, 100, 50) becomes (100, 50, 130), because blue is 50 times 1 plus 80.
     */
    public static AppPaths.EffectItem[] filters = {
            // Retro: sepia
            new AppPaths.EffectItem(new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0}),
            // GrayScale
            new AppPaths.EffectItem(new float[]{
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0.299f, 0.587f, 0.114f, 0, 0,
                    0, 0, 0, 1, 0}),
            // Blue
            new AppPaths.EffectItem(new float[]{
                    0.5f, 0, 0, 0, 0,
                    0, 0.5f, 0, 0, 0,
                    0, 0, 1, 0, 80,
                    0, 0, 0, 1, 0}),
            // Green
            new AppPaths.EffectItem(new float[]{
                    0.5f, 0, 0, 0, 0,
                    0, 1, 0, 0, 80,
                    0, 0, 0.5f, 0, 0,
                    0, 0, 0, 1, 0}),
            // Red
            new AppPaths.EffectItem(new float[]{
                    1, 0, 0, 0, 80,
                    0, 0.5f, 0, 0, 0,
                    0, 0, 0.5f, 0, 0,
                    0, 0, 0, 1, 0}),
    };
}
