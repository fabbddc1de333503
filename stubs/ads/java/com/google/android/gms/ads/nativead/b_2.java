/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.ads.nativead;

/** Native ad options, built by b_2.a_2. */
public class b_2 {

    public static class a_2 {
        public b_2 a() {
            return new b_2();
        }
    }
}
