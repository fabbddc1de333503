/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package e1;

import app.ads.load.AdLoadCallback;

/** Interstitial load callback: a failed, b loaded (with the e1.a_2). */
public abstract class b_2 extends AdLoadCallback {
}
