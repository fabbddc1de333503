/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Banner view: a grey strip of the ad size; a load always succeeds. */
public class i_2 extends FrameLayout {
    private d_2 listener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdSize(h_2 size) {
        setMinimumWidth((int) (size.width * getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad: k() (loaded) is called through a main-looper post, on the listener set by then. */
    public void b(g_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.k();
                }
            }
        });
    }
}
