/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.ads.nativead;

/** Native ad; the stand-in's ad has only a headline. */
public class NativeAd {

    public String getHeadline() {
        return "Sample ad";
    }

    /** Native-ad-loaded listener. */
    public interface c_2 {
        void a(NativeAd nativeAd);
    }
}
