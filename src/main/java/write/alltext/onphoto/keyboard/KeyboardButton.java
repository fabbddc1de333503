/*
 * Sizes a keyboard key button from the device's pixel resolution. applyResponsiveLayout reads the
 * display metrics and picks a fixed key height and side margin by matching the exact screen width
 * plus a minimum screen height. It then installs LinearLayout parameters using the caller's width
 * and finishes with white text and a black drop shadow. Nothing is stored between calls, so
 * calling it again replaces the earlier layout parameters.
 */
package write.alltext.onphoto.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import write.alltext.onphoto.R;

public class KeyboardButton extends Button {

    /**
     * This two-argument constructor is the one the layout inflater uses when the button is
     * declared in XML.
     */
    public KeyboardButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Picks the button height and margins from a table of known screen resolutions
    public void applyResponsiveLayout(int width, int height) {
        // Display metrics are physical pixels, and the heights and margins below are also raw
        // pixels rather than dp.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float screenWidth = (float) displayMetrics.widthPixels;
        float screenHeight = (float) displayMetrics.heightPixels;

        // Width must match exactly and height must exceed the threshold, and the first matching
        // branch wins. For example, a 1080x1920 screen fails the 1440 and 768 tests, then matches
        // the 1080 branch and gets 130 px keys with 5 px on each side. A 1440x2000 screen fails
        // the height test here and matches no other width, so it falls to the default.
        if (screenWidth == 1440.0f && screenHeight > 2300.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 130);
            layoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else if (screenWidth == 768.0f && screenHeight > 1150.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 90);
            layoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
            // Only some branches reset padding to zero after setting the background; the others
            // keep the padding the background left.
            setPadding(0, 0, 0, 0);
        } else if (screenWidth == 1080.0f && screenHeight > 1750.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 130);
            layoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
            setPadding(0, 0, 0, 0);
        } else if (screenWidth == 1200.0f && screenHeight > 1750.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 130);
            layoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
            setPadding(0, 0, 0, 0);
        } else if (screenWidth == 800.0f && screenHeight > 1050.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 90);
            layoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else if (screenWidth == 480.0f && screenHeight > 650.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 70);
            layoutParams.setMargins(3, 0, 3, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else if (screenWidth == 540.0f && screenHeight > 900.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 70);
            layoutParams.setMargins(3, 0, 3, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else if (screenWidth == 1536.0f && screenHeight > 1800.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 90);
            layoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else if (screenWidth == 2560.0f && screenHeight > 1400.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 120);
            layoutParams.setMargins(5, 0, 5, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else if (screenWidth == 240.0f && screenHeight > 280.0f) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 70);
            layoutParams.setMargins(3, 0, 3, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        } else {
            // This is the fallback for any resolution not in the table, including a listed width
            // with too small a height: 100 px keys with 4 px margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 100);
            layoutParams.setMargins(4, 0, 4, 0);
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.keyboard_transparent_bg);
        }
        // This runs after every branch, so the text style is the same on all screens. The shadow
        // has a 2 px radius and is offset 1 px right and 4 px down.
        setTextColor(Color.WHITE);
        setShadowLayer(2.0f, 1.0f, 4.0f, Color.BLACK);
    }
}
