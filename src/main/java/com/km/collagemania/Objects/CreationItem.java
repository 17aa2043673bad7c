package com.km.collagemania.Objects;

import android.graphics.Bitmap;

/**
 * One saved creation in the grid: its thumbnail, date label and file.
 */
public class CreationItem {
    private final Bitmap image;
    private final String date;
    private final String filePath;

    public CreationItem(Bitmap image, String date, String filePath) {
        this.image = image;
        this.date = date;
        this.filePath = filePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getFilePath() {
        return filePath;
    }
}
