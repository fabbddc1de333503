/*
 * Entry point for ad loads: load() passes a null string to loadAd(). loadAd() calls zf.a(context),
 * then either queues an AdLoadTask on d1.c_2.b or makes the same fo call on the caller's thread.
 * getResponseId() reads from the s1_2 given to the constructor.
 */
package app.ads.load;

import R0.g_2;

import Z0.A_2;
import Z0.s1_2;

import android.content.Context;

import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.zf;
import com.google.android.gms.internal.ads.zg;

public class AdLoader {

    private final s1_2 adConfig;

    public AdLoader(s1_2 adConfig) {
        this.adConfig = adConfig;
    }

    public static void load(final Context context,
                            final R0.c_2 adType,
                            final g_2 adRequest,
                            final AdLoadCallback adLoadCallback) {
        String str = null;
        loadAd(context, adType, adRequest, str, adLoadCallback);
    }


    private static void loadAd(
            final Context context,
            final R0.c_2 adFormat,
            final g_2 adRequest,
            final String appOpenOrientation,
            final AdLoadCallback adLoadCallback) {
        zf.a(context);
        // Both flags must be true for the executor path; if either is false the load runs inline.
        if (((Boolean) zg.j.e()).booleanValue()
                && ((Boolean) A_2.c().a(zf.bb)).booleanValue()) {
            d1.c_2.b.execute(new AdLoadTask(context, adFormat, adRequest, appOpenOrientation, adLoadCallback));
            return;
        }
        new fo(context, adFormat, adRequest == null ? null : adRequest.a(), appOpenOrientation).b(adLoadCallback);
    }

    public String getResponseId() {
        return adConfig.a();
    }

}
