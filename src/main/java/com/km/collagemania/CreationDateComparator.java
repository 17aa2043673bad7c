/*
 * Orders files so the most recently modified comes first.
 */
package com.km.collagemania;

import java.io.File;
import java.util.Comparator;

/**
 * Newest creation first.
 */
class CreationDateComparator implements Comparator<File> {
    final YourCreationActivity activity;

    CreationDateComparator(YourCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(File first, File second) {
        // Second is compared to first so a larger timestamp sorts earlier, and Long.compare cannot
        // overflow the way a subtraction cast to int could.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
