/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** Native ad loader, built by f_2.a_2; a load always delivers a NativeAd through a main-looper post. */
public class f_2 {
    private final NativeAd.c_2 listener;

    f_2(NativeAd.c_2 listener) {
        this.listener = listener;
    }

    public void a(g_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(new NativeAd());
                }
            }
        });
    }

    public static class a_2 {
        private NativeAd.c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 b(NativeAd.c_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 c(d_2 adListener) {
            return this;
        }

        public a_2 d(com.google.android.gms.ads.nativead.b_2 options) {
            return this;
        }

        public f_2 a() {
            return new f_2(listener);
        }
    }
}
