/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

public class Z9 {
}
