package com.km.fotogrids.data;

import com.km.collagemania.core.AppPaths;
import com.km.freecollage.utils.BackgroundPresets;

import java.io.File;

/**
 * Textures and scratch folders of the grid collage. The scratch folder is deleted when the screen
 * closes, so it never holds the saved creations.
 */
public class Constants {

    public static int[] textureIds = BackgroundPresets.textures;

    public static String collageDirPath = AppPaths.basePath + File.separator + "grid";

    public static String imageDirPath = collageDirPath + File.separator + "images";
}
