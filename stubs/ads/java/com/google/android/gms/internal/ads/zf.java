/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Flags; a(context) readies them. */
public class zf {
    public static final zf bb = new zf();

    public static void a(Context context) {
    }
}
