/*
 * Holds app-wide constants and shared static state for the collage screens. It defines storage
 * directory paths, resolved from external storage when the class is first loaded, and a global
 * sticker list and sticker category list. It also holds tables of photo-frame layouts grouped by
 * photo count, plus matching arrays of effect icons and effect names. Nothing here computes
 * anything: other classes read the tables by index and may change the static lists, so every
 * reader sees the same contents.
 */
package com.km.freecollage;

import android.os.Environment;

import com.km.collagemania.R;
import com.km.gallerywithstickerlibrary.sticker.Sticker;
import com.km.gallerywithstickerlibrary.sticker.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CollageConfig {
    /**
     * Has no trailing separator, so a file name appended to this path needs File.separator in
     * between, unlike CACHE_DIR.
     */
    public static final String CUT_DIR = Environment.getExternalStorageDirectory() +
            File.separator + "photoapps" +
            File.separator + "PhotoBlendCollage" + File.separator + "Cut";
    /**
     * Mutable and static, so its contents last for the life of the process, and any class that
     * adds or clears entries changes them for all readers.
     */
    public static ArrayList<Sticker> stickers = new ArrayList<Sticker>();
    /**
     * Each list element is a map from a key string to that key's sticker items.
     */
    public static ArrayList<HashMap<String, ArrayList<StickerItem>>> stickerCategories = new ArrayList<HashMap<String, ArrayList<StickerItem>>>();
    /**
     * Resolved under the shared public DCIM folder, not the "photoapps" tree used by the other
     * paths.
     */
    public final static String EFFECTS_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator+"Effects";
    /**
     * Ends with File.separator, so a file name can be appended directly.
     */
    public static final String CACHE_DIR =
            Environment.getExternalStorageDirectory() + File.separator + "photoapps" + File.separator + "collagephoto" + File.separator + "cache" + File.separator;

    /**
     * The outer index picks one of six layouts, and each layout has one four-number entry per
     * photo, here two. The values are stored raw and are not scaled in this class, so any
     * conversion to view size happens where they are read.
     */
    public static float[][][] TWO_PHOTO_LAYOUTS = {{{241.5f, 165.5f, 389, 195}, {241.5f, 409, 389, 230}},
            {{179, 161, 322, 320}, {308.5f, 450, 303, 273}},
            {{128.5f, 235.5f, 225, 371}, {353.5f, 369.5f, 225, 371}},
            {{152, 152, 306, 290}, {308.3f, 439, 307, 290}},
            {{152, 152.5f, 308, 295}, {300.4f, 445.5f, 328, 295}},
            {{354.5f, 262.8f, 223, 449}, {125.5f, 360, 223, 427}}};

    /**
     * Six layouts, each with exactly three four-number entries, indexed the same way as
     * TWO_PHOTO_LAYOUTS.
     */
    public static float[][][] THREE_PHOTO_LAYOUTS = {{{122, 165.5f, 217, 245}, {122.5f, 436, 228, 280}, {368.5f, 305, 185, 540}},
            {{125.8f, 131.5f, 209, 203}, {357, 131.5f, 209, 203}, {237.1f, 405.5f, 421, 322}},
            {{244.9f, 133.9f, 470, 252}, {122.9f, 429.4f, 248, 305}, {366.5f, 456, 193, 236}},
            {{120, 166.5f, 204, 265}, {347.5f, 186, 233, 203}, {238, 446, 445, 270}},
            {{110, 145.5f, 210, 230}, {120, 457.5f, 210, 230}, {360, 255.5f, 210, 230}},
            {{240.5f, 103.8f, 440, 178}, {240.5f, 298.9f, 440, 178}, {240.5f, 492.1f, 440, 178}}
    };

    /**
     * Same shape again: six layouts, each with four entries.
     */
    public static float[][][] FOUR_PHOTO_LAYOUTS = {{{133, 157.5f, 182, 246}, {347, 157.5f, 182, 246}, {133, 433.5f, 182, 246}, {347, 433.5f, 182, 246}},
            {{123.5f, 160, 225, 256}, {357.5f, 160, 225, 256}, {123.5f, 447, 223, 256}, {357.5f, 447, 223, 256}},
            {{133, 302, 257, 544}, {368.5f, 111, 212, 162}, {368.5f, 303, 212, 162}, {368.5f, 493, 212, 168}},
            {{132, 146.9f, 222, 222}, {363, 210.9f, 222, 222}, {118, 419.9f, 222, 222}, {353, 449.9f, 222, 222}},
            {{136, 171, 208, 258}, {345, 172, 212, 258}, {136, 431, 208, 258}, {345, 432, 214, 258}},
            {{133, 172, 235, 224}, {363, 172.5f, 218, 195}, {133, 442, 235, 224}, {363, 441.5f, 218, 195}}};

    /**
     * Six layouts, each with five entries.
     */
    public static float[][][] FIVE_PHOTO_LAYOUTS = {{{84.3f, 115.4f, 150, 190}, {233.7f, 115.4f, 150, 190}, {395.6f, 115.4f, 150, 190}, {240, 311.9f, 468, 168}, {240, 498.1f, 468, 168}},
            {{119.1f, 103.8f, 218, 198}, {353, 103.8f, 218, 198}, {236.5f, 299.3f, 216, 198}, {127.9f, 493.1f, 216, 198}, {361.8f, 493.1f, 216, 198}},
            {{116.5f, 129, 216, 244}, {350, 126, 244, 238}, {240.5f, 346.5f, 462, 169}, {117.5f, 519, 217, 148}, {349, 519, 241, 148}},
            {{121.9f, 105.9f, 213, 176}, {362, 105.9f, 213, 176}, {240, 288.9f, 213, 176}, {119.9f, 473.9f, 213, 176}, {360, 473.9f, 213, 176}},
            {{91, 105, 158, 180}, {91, 299, 158, 180}, {125.5f, 496.5f, 230, 189}, {324, 204, 289, 383}, {358, 496.5f, 230, 189}},
            {{80, 90, 160, 160}, {235, 90, 160, 160}, {400.5f, 90, 160, 160}, {235.5f, 270.5f, 470, 188}, {235, 480, 470, 230}}
    };
    /**
     * Six layouts, each with six entries.
     */
    public static float[][][] SIX_PHOTO_LAYOUTS = {{{127, 115, 225, 174}, {355, 115, 225, 174}, {127, 302.5f, 225, 174}, {355, 303, 225, 174}, {127, 492, 225, 174}, {354.5f, 492, 225, 174}},
            {{114, 128, 199, 224}, {338, 73, 257, 114}, {338, 186, 257, 117}, {241, 343.5f, 462, 174}, {118.5f, 508.5f, 193, 138}, {339.5f, 510, 242, 142}},
            {{126, 110.3f, 191, 191}, {367, 124, 191, 191}, {368.5f, 298.9f, 191, 196}, {126, 312, 191, 198}, {121, 500.6f, 191, 196}, {368.5f, 497, 191, 191}},
            {{95, 97.5f, 185, 179}, {331.5f, 98.5f, 288, 165}, {95, 302.5f, 185, 179}, {331.5f, 294.5f, 288, 165}, {95, 500.5f, 185, 179}, {331.5f, 493.5f, 288, 165}},
            {{241, 92, 440, 134}, {126.5f, 250.5f, 215, 149}, {353.5f, 250.5f, 224, 149}, {128, 458.5f, 215, 243}, {354.5f, 393, 224, 112}, {354.5f, 522, 224, 112}},
            {{110.5f, 121.2f, 198, 198}, {342.5f, 110.8f, 242, 187}, {110.5f, 313.2f, 198, 198}, {342.5f, 300.2f, 242, 187}, {110.5f, 500.8f, 198, 198}, {342.5f, 493.1f, 242, 187}}
    };

    /**
     * Parallel to EFFECT_NAMES: both hold five entries, and index i of one belongs with index i of
     * the other. Adding an effect means adding to both arrays at the same position.
     */
    public static int[] EFFECT_ICONS = new int[]{
            R.drawable.selector_effect_sepia, R.drawable.selector_effect_blackwhite, R.drawable.selector_effect_blue, R.drawable.selector_effect_green, R.drawable.selector_effect_red};

    public static String[] EFFECT_NAMES = new String[]{"Retro", "GrayScale", "Blue", "Green", "Red"};

    public static String ORIENTATION_KEY = "orientation";
}
