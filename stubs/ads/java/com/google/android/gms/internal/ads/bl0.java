/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

/** Future callback: a failed, c succeeded. */
public interface bl0 {
    void a(Throwable throwable);

    void c(Object result);
}
