package utils;

import voice.lockscreen.voicelockscreen.R;

/** The backgrounds to choose from: thumbs[i] is the grid picture of wallpapers[i]. */
public class BackgroundImages {
    /**
     * Keep both arrays the same length and order, since index i pairs them.
     */
    public static final int[] thumbs = {R.drawable.thumb_blue, R.drawable.thumb_green, R.drawable.thumb_purple};
    public static final int[] wallpapers = {R.drawable.wallpaper_blue, R.drawable.wallpaper_green, R.drawable.wallpaper_purple};
}
