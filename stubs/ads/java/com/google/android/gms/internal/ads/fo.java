/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package com.google.android.gms.internal.ads;

import R0.c_2;

import Z0.f1_2;

import android.content.Context;

import app.ads.load.AdLoadCallback;

/** Ad load for a format. The stand-in has no ad behind this path, so b() delivers nothing. */
public class fo {

    public fo(Context context, c_2 adFormat, f1_2 request, String orientation) {
    }

    public void b(AdLoadCallback callback) {
    }
}
