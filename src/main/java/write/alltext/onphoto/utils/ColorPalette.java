package write.alltext.onphoto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour tab's swatches. White comes first: multiplying by it leaves the photo as it is.
 */
public class ColorPalette {

    // A new list each call: the editor clears the list it held before taking this one.
    public static List getColors() {
        List colors = new ArrayList();
        colors.add(-1);         // White
        colors.add(-16776961);  // Blue
        colors.add(-16711936);  // Green
        colors.add(-65536);     // Red
        colors.add(-3355444);   // Gray
        colors.add(-65281);     // Magenta
        colors.add(-16711681);  // Cyan
        colors.add(-256);       // Yellow
        return colors;
    }
}
