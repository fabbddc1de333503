/*
 * Runnable that carries the arguments of one ad load so the load can run off the calling thread.
 * run() converts the request with a() and calls b(listener) on a new fo built from the stored
 * values.
 */
package app.ads.load;

import R0.g_2;

import Z0.f1_2;

import android.content.Context;

import com.google.android.gms.internal.ads.fo;

public final class AdLoadTask
        implements Runnable {
    public final Context context;
    public final R0.c_2 adFormat;
    public final g_2 request;
    public final String keyword;
    public final AdLoadCallback listener;

    public AdLoadTask(Context context, R0.c_2 adFormat, g_2 request, String keyword, AdLoadCallback listener) {
        this.context = context;
        this.adFormat = adFormat;
        this.request = request;
        this.keyword = keyword;
        this.listener = listener;
    }

    @Override
    public final void run() {
        g_2 request;
        request = this.request;
        // A null request stays null instead of being converted.
        f1_2 request2 = request == null ? null : request.a();
        fo i = new fo(this.context, this.adFormat, request2, this.keyword);
        i.b(this.listener);
    }

}
