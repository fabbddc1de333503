/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package app.ads.load;

import R0.m_2;

/** Load callback: a failed, b loaded (with the ad). */
public abstract class AdLoadCallback {
    public void a(m_2 error) {
    }

    public void b(Object ad) {
    }
}
