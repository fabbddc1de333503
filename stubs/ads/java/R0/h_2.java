/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

import android.content.Context;

/** Ad size in dp. */
public class h_2 {
    public static final h_2 i = new h_2(320, 50);

    final int width;
    final int height;

    h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner size for the given width in dp. */
    public static h_2 a(Context context, int width) {
        return new h_2(width, 50);
    }
}
