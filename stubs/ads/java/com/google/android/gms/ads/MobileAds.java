/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import X0.b_2;
import X0.c_2;

public class MobileAds {

    /** Initialises: the listener is called through a main-looper post. */
    public static void b(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }
}
