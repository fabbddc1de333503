/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

import app.provider.Result;

/** Result listener: q1 success, r1 failure message. */
public interface dH {
    void q1(Result result);

    void r1(String message);
}
