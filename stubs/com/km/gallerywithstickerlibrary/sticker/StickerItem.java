/*
 * Stand-in for the outside sticker library's StickerItem: the app names it only as a type.
 */
package com.km.gallerywithstickerlibrary.sticker;

public class StickerItem {
}
