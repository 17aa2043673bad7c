/*
 * Stand-in for the outside text-art library's extra keys. The callers use three families of names;
 * names with one meaning share one value. The stand-in screen reads none of them.
 */
package com.km.textartlib;

public final class TextArtExtras {

    /** int drawable ids that skin the screen. */
    public static final String BACK_BUTTON = "back_button";
    public static final String EXTRA_BACK_ICON = BACK_BUTTON;
    public static final String DONE_BUTTON = "done_button";
    public static final String EXTRA_DONE_ICON = DONE_BUTTON;
    public static final String TAB_BACKGROUND = "tab_background";
    public static final String UPPER_TAB = TAB_BACKGROUND;
    public static final String EXTRA_TAB_NORMAL = TAB_BACKGROUND;
    public static final String TAB_SELECTED_BACKGROUND = "tab_selected_background";
    public static final String SUB_TAB_SELECTED_BACKGROUND = TAB_SELECTED_BACKGROUND;
    public static final String EXTRA_TAB_SELECTED = TAB_SELECTED_BACKGROUND;
    public static final String SEEKBAR_THUMB = "seekbar_thumb";
    public static final String THUMB = SEEKBAR_THUMB;
    public static final String EXTRA_THUMB_ICON = SEEKBAR_THUMB;
    public static final String SEEKBAR_BACKGROUND = "seekbar_background";
    public static final String PROGRESS = SEEKBAR_BACKGROUND;
    public static final String EXTRA_SEEKBAR_BG = SEEKBAR_BACKGROUND;
    public static final String MAIN_BACKGROUND = "main_background";
    public static final String EXTRA_TOP_BAR_BG = MAIN_BACKGROUND;
    public static final String FONT_SIZE_BACKGROUND = "font_size_background";
    public static final String EXTRA_FONT_SIZE_BG = FONT_SIZE_BACKGROUND;
    public static final String INPUT_FIELD_BACKGROUND = "input_field_background";
    public static final String EXTRA_INPUT_BG = INPUT_FIELD_BACKGROUND;
    /** int drawable id of a texture to fill the text with. */
    public static final String BACKGROUND_TEXTURE = "texture";
    public static final String TEXTURE = BACKGROUND_TEXTURE;
    public static final String EXTRA_TEXTURE_ID = BACKGROUND_TEXTURE;

    /** boolean options. */
    public static final String IS_EDIT_MODE = "edit_mode";
    public static final String EXTRA_ALLOW_EDIT = IS_EDIT_MODE;
    public static final String SHOW_STICKERS = "show_stickers";
    public static final String SHOW_STICKER_OPTION = SHOW_STICKERS;
    public static final String SHOW_PREVIEW = "show_preview";
    public static final String SHOW_ADS = "show_ads";
    public static final String SHOW_TOOLBAR = "show_toolbar";
    public static final String SHOW_BACKGROUND_OPTION = "show_background_option";
    public static final String SHOW_SAVE_OPTION = "show_save_option";
    public static final String EXTRA_LOCK_TABS = "lock_tabs";
    public static final String EXTRA_SHOW_COLORS = "show_colors";

    private TextArtExtras() {
    }
}
