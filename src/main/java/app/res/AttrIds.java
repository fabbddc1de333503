package app.res;

import write.alltext.onphoto.R;

/**
 * Attribute ids read by ThemeWrapper.
 */
public final class AttrIds {
    public static final int theme = R.attr.theme;
    public static final int themeOverlay = R.attr.themeOverlay;

    private AttrIds() {
    }
}
