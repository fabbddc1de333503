package write.alltext.onphoto.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour tab's swatches. White comes first: multiplying by it leaves the photo as it is.
 */
public class ColorPalette {

    // A new list each call: the editor clears the list it held before taking this one.
    public static List getColors() {
        List colors = new ArrayList();
        colors.add(Color.WHITE);
        colors.add(Color.BLUE);
        colors.add(Color.GREEN);
        colors.add(Color.RED);
        colors.add(Color.LTGRAY);
        colors.add(Color.MAGENTA);
        colors.add(Color.CYAN);
        colors.add(Color.YELLOW);
        return colors;
    }
}
