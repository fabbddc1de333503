/*
 * Builds the dialog once, in the constructor: the colour from the resource and the fixed swatches
 * become a grid of square views. Each view's click listener reports its colour and closes the
 * dialog. setTitle and show act on that same dialog.
 */
package write.alltext.onphoto.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import androidx.core.content.ContextCompat;

/**
 * A plain dialog of colour swatches; the colour resource given to the constructor is the first
 * swatch. A tapped swatch is reported to the listener and closes the dialog.
 */
public class ColorPickerDialog {
    private static final int[] SWATCHES = {
            Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, Color.GRAY, 0xFF795548
    };

    private final AlertDialog dialog;

    public interface ColorListener {
        void onColorSelected(Integer color);
    }

    public ColorPickerDialog(Context context, int colorRes, final ColorListener listener) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // Each swatch side is 48dp in pixels, e.g. 144px at density 3, with a margin of one sixth
        // of that (24px) on every side.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // One slot more than SWATCHES, for the resource colour at index 0; 12 colours in 4 columns
        // make 3 rows.
        int[] colors = new int[SWATCHES.length + 1];
        colors[0] = ContextCompat.getColor(context, colorRes);
        System.arraycopy(SWATCHES, 0, colors, 1, SWATCHES.length);
        for (final int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(color);
                    // The dialog field is assigned after the loop, but a click can only arrive
                    // once the dialog is shown, and by then the field is set.
                    dialog.dismiss();
                }
            });
            grid.addView(swatch);
        }
        dialog = new AlertDialog.Builder(context).setView(grid).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.show();
    }
}
