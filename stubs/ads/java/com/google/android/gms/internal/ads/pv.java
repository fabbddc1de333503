/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

/** Supplier read through a(). */
public class pv implements Fz0 {

    public Object a() {
        return null;
    }

    @Override
    public Object c() {
        return a();
    }
}
