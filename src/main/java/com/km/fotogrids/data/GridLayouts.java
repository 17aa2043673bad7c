package com.km.fotogrids.data;

/**
 * The grid layouts offered for a photo count: the template category of that count, whose
 * templates the thumbnail strip lists in order.
 */
public class GridLayouts {

    public static String forCount(int photoCount) {
        return "category" + photoCount;
    }
}
