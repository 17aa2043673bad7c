package com.km.freecollage.sticker.attributes;

/**
 * Settings a sticker carries over when it is rebuilt; handed on as a whole.
 */
public class StickerAttributes {
}
