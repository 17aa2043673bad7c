/*
 * Accepts file names ending in ".png" in any letter case, such as "Photo.PNG"; the directory and
 * the stored activity are not consulted.
 */
package com.km.collagemania;

import java.io.File;
import java.io.FilenameFilter;

class PngFilenameFilter implements FilenameFilter {
    final YourCreationActivity activity;

    PngFilenameFilter(YourCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file, String name) {
        return name.toLowerCase().endsWith(".png");
    }
}
