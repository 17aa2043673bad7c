package com.km.fotogrids.grid;

/**
 * Adds a sticker drawn from a drawable resource.
 */
public interface OptionListener {

    void addStickerFromResource(int resId);
}
