/*
 * Stand-in for the outside gallery library's extra keys. Names with one meaning share one value:
 * MULTI_SELECT = MULTI_SELECTION, MAX_COUNT = MAX_SELECTION, SHOW_CROP = ENABLE_CROP.
 */
package com.km.gallerywithstickerlibrary.gallery;

public final class GalleryExtras {

    /** String: the header shown above the images. */
    public static final String TITLE = "title";
    /** boolean: pick several images (the multi-pick screen always does). */
    public static final String MULTI_SELECT = "multi_select";
    public static final String MULTI_SELECTION = MULTI_SELECT;
    /** boolean flags this stand-in ignores: it has no camera, folders, crop or stickers. */
    public static final String SHOW_CAMERA = "show_camera";
    public static final String SHOW_FOLDERS = "show_folders";
    public static final String SHOW_CROP = "show_crop";
    public static final String ENABLE_CROP = SHOW_CROP;
    public static final String SHOW_STICKERS = "show_stickers";
    /** int drawable id of the Done button's skin; ignored. */
    public static final String DONE_BUTTON = "done_button";
    /** int: fewest images Done accepts (default 1). */
    public static final String MIN_COUNT = "min_count";
    /** int: most images that can be selected (default 10). */
    public static final String MAX_COUNT = "max_count";
    public static final String MAX_SELECTION = MAX_COUNT;

    private GalleryExtras() {
    }
}
