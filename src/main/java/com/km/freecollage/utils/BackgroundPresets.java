package com.km.freecollage.utils;

import com.km.collagemania.R;
import com.km.freecollage.CollageConfig;

/**
 * The frames and the background textures of the collage screens.
 */
public class BackgroundPresets {

    /** Frame pictures (480x600), six for each photo count from 2 to 6, in the order of CollageConfig's layout tables. */
    public static final int[] frames = {
            R.drawable.frame_2_1, R.drawable.frame_2_2, R.drawable.frame_2_3, R.drawable.frame_2_4, R.drawable.frame_2_5, R.drawable.frame_2_6,
            R.drawable.frame_3_1, R.drawable.frame_3_2, R.drawable.frame_3_3, R.drawable.frame_3_4, R.drawable.frame_3_5, R.drawable.frame_3_6,
            R.drawable.frame_4_1, R.drawable.frame_4_2, R.drawable.frame_4_3, R.drawable.frame_4_4, R.drawable.frame_4_5, R.drawable.frame_4_6,
            R.drawable.frame_5_1, R.drawable.frame_5_2, R.drawable.frame_5_3, R.drawable.frame_5_4, R.drawable.frame_5_5, R.drawable.frame_5_6,
            R.drawable.frame_6_1, R.drawable.frame_6_2, R.drawable.frame_6_3, R.drawable.frame_6_4, R.drawable.frame_6_5, R.drawable.frame_6_6};

    /** Tileable textures, shown as thumbnails and tiled as backgrounds. */
    public static final int[] textures = {
            R.drawable.texture01, R.drawable.texture02, R.drawable.texture03, R.drawable.texture04,
            R.drawable.texture05, R.drawable.texture06, R.drawable.texture07, R.drawable.texture08};

    private static final float[][][][] FRAME_LAYOUTS = {CollageConfig.TWO_PHOTO_LAYOUTS, CollageConfig.THREE_PHOTO_LAYOUTS,
            CollageConfig.FOUR_PHOTO_LAYOUTS, CollageConfig.FIVE_PHOTO_LAYOUTS, CollageConfig.SIX_PHOTO_LAYOUTS};

    /**
     * The slots of a frame picture: one row {centerX, centerY, width, height} per photo, in frame
     * picture pixels.
     */
    public static float[][] getFrameRects(int frame) {
        int index = 0;
        while (frames[index] != frame) {
            index++;
        }
        return FRAME_LAYOUTS[index / 6][index % 6];
    }
}
