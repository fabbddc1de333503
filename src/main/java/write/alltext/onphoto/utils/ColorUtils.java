/*
 * Turns a fixed table of 20 hex colour strings into a list of colour ints, kept in table order.
 */
package write.alltext.onphoto.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour swatches offered on the text screen.
 */
public class ColorUtils {

    private static final String[] COLORS = {
            "#000000", "#FFFFFF", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107",
            "#FF9800", "#FF5722", "#795548", "#607D8B"
    };

    /**
     * Parses the table again on each call, so every caller gets its own list; #RRGGBB strings
     * parse as fully opaque colours.
     */
    public static List getColorList() {
        List colors = new ArrayList<>();
        for (String color : COLORS) {
            colors.add(Color.parseColor(color));
        }
        return colors;
    }
}
