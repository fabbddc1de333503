/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

/** A flag; e() gives its value, off here. */
public class zg {
    public static final zg j = new zg();

    public Object e() {
        return Boolean.FALSE;
    }
}
