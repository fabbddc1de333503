/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package e1;

import R0.g_2;
import R0.l_2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial ad. A load always delivers one through a main-looper post; showing it calls e() then b(). */
public class a_2 {
    private l_2 callback;

    public static void b(Context context, String adUnitId, g_2 request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad: "showed" then "dismissed", at once. */
    public void e(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
