/*
 * Static helpers that load and show banner, native and interstitial ads, keeping their state in
 * class-wide fields shared by every caller. loadInterstitial() waits for initAds() when needed and
 * keeps at most one interstitial in interstitialAd, and interstitialLoading blocks overlapping
 * loads. showInterstitial() checks the network, the load state and the showCount/showInterval
 * counter before showing, and puts up a non-cancelable loading dialog. Its show callbacks clear
 * the spent ad, reload and close the dialog. Each early return calls the caller's onComplete at
 * once; on the show path onComplete comes from callback b() or c().
 */
package app.ads2;

import R0.g_2;
import R0.i_2;
import R0.l_2;
import R0.m_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import write.alltext.onphoto.R;
import write.alltext.onphoto.ads.TemplateView;
import write.alltext.onphoto.utils.PhotoHelper;

public abstract class AdManager {

    /**
     * Completion signal for initAds; the only value ever passed is true.
     */
    public interface AdCallback {
        void onFinished(boolean success);
    }

    /**
     * Set by the initAds listener; until then loadInterstitial defers itself instead of loading.
     */
    static boolean initialized = false;
    /**
     * True from the start of an interstitial load until its a() or b() callback runs; while set,
     * new loads and shows are skipped.
     */
    private static boolean interstitialLoading = false;

    /**
     * Last dialog built by showLoadingDialog; dismissLoadingDialog acts only on this one and does
     * nothing before the first show.
     */
    public static Dialog loadingDialog;


    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Counts non-forced showInterstitial calls that reach the gate; starts at 1 and goes back to 1
     * whenever a non-forced ad is shown.
     */
    public static int showCount = 1;

    /**
     * Gate period: with 4, calls that find showCount at 1, 2 or 3 only increment it, and the call
     * that finds it at 4 shows the ad and resets it.
     */
    public static int showInterval = 4;

    /**
     * Holds at most one loaded interstitial; set on load success and cleared by callback e() or by
     * a show failure, so each ad is shown once.
     */
    private static e1.a_2 interstitialAd = null;

    /**
     * Width in dp is the holder's width, or the full window width if the holder is not laid out
     * yet (width 0), divided by density and passed to R0.h_2.a. Example: 1080 px at density 2.75
     * gives (int) 392.7 = 392.
     */
    private static R0.h_2 getAdSize(Activity activity, RelativeLayout holder) {
        float widthPixels, density;
        // API 30 and newer read the window bounds from WindowMetrics; older releases fill a
        // DisplayMetrics from the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect stats = windowMetrics.getBounds();
            widthPixels = holder.getWidth();
            if (widthPixels == 0) {
                widthPixels = stats.width();
            }
            density = activity.getResources().getDisplayMetrics().density;
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            widthPixels = holder.getWidth();
            if (widthPixels == 0) {
                widthPixels = outMetrics.widthPixels;
            }
            density = outMetrics.density;
        }
        int adWidth = (int) (widthPixels / density);
        return R0.h_2.a(activity, adWidth);
    }

    /**
     * Without a network nothing starts, so neither initialized nor the callback changes and a
     * waiting loadInterstitial never continues.
     */
    public static void initAds(Context context, AdCallback callback) {
        if (PhotoHelper.isNetworkAvailable(context)) {
            MobileAds.b(context, new X0.c_2() {
                @Override
                public void a(X0.b_2 initializationStatus) {
                    initialized = true;
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            });
        }
    }


    public static void loadInterstitial(Context context) {
        if (!PhotoHelper.isNetworkAvailable(context)) return;
        if (!initialized) {
            initAds(context, new AdCallback() {
                @Override
                public void onFinished(boolean success) {
                    loadInterstitial(context);
                }
            });
            return;
        }


        // A cached ad or a load in flight stops a second load.
        if (interstitialAd != null) return;
        if (interstitialLoading) return;
        interstitialLoading = true;
        final String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        g_2 adRequest;
        adRequest = new g_2.a_2().g();

        e1.a_2.b(context,
                adUnitId, adRequest, new e1.b_2() {


                    @Override
                    public void a(m_2 loadAdError) {
                        Log.i("InterstitialAds", loadAdError.c());
                        interstitialLoading = false;

                        interstitialAd = null;
                    }

                    public void handleAdLoaded(e1.a_2 loadedAd) {
                        interstitialLoading = false;
                        interstitialAd = loadedAd;
                        Log.i("InterstitialAds", "onAdLoaded");

                    }

                    @Override
                    public void b(Object o) {
                        handleAdLoaded((e1.a_2) o);
                    }
                });
    }

    /**
     * On success the template is made visible, styled with only a background ColorDrawable from
     * its default constructor, and bound to the ad; on failure the error is only logged and the
     * template is left unchanged.
     */
    public static void loadNativeAd(Context context, TemplateView template) {
        ColorDrawable background = new ColorDrawable();

        final String adUnitId = "YOUR_NATIVE_AD_UNIT_ID";
        R0.f_2.a_2 adLoader = new R0.f_2.a_2(context, adUnitId)
                .b(new NativeAd.c_2() {
                    @Override
                    public void a(NativeAd nativeAd) {

                        AdStyle styles =
                                new AdStyle.AdStyleBuilder()
                                        .setBackgroundColor(background).build();
                        template.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        Log.d("TAG", "onNativeAdLoaded: ");

                    }
                })
                .c(new R0.d_2() {
                    @Override
                    public void f(m_2 adError) {
                        Log.d("TAG", "onAdFailedToLoad: " + adError.c());

                    }
                })
                .d(new com.google.android.gms.ads.nativead.b_2.a_2().a());


        // Create ad request.
        g_2 adRequest;
        adRequest = new g_2.a_2().g();
        // Load a native ad.
        adLoader.a().a(adRequest);
    }

    /**
     * Back presses and outside touches cannot close it, so it stays until dismissLoadingDialog
     * runs from an interstitial callback.
     */
    public static void showLoadingDialog(Context context) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dialog_loading);
        loadingDialog = builder.create();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * isCollapsible picks the width-based size from getAdSize, otherwise the constant R0.h_2.i.
     * The view joins the container only in k(), so a load that ends in f() leaves the container
     * unchanged.
     */
    public static void loadBanner(Activity activity, RelativeLayout container, boolean isCollapsible) {
        i_2 adView;
        adView = new i_2(activity);
        g_2 adRequest;
        adRequest = new g_2.a_2().g();
        if (isCollapsible) adView.setAdSize(getAdSize(activity, container));
        else adView.setAdSize(R0.h_2.i);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.b(adRequest);

        adView.setAdListener(new R0.d_2() {
            @Override
            public void f(m_2 adError) {
                Log.d("banner admob", "onAdFailedToLoad: " + adError.c());


            }

            @Override
            public void W() {
            }

            @Override
            public void k() {
                Log.d("banner admob", "onAdLoaded: ");

                container.addView(adView);
            }

            @Override
            public void o() {
            }

            @Override
            public void e() {
            }

            @Override
            public void g() {
            }
        });

    }


    public static void showInterstitial(Activity activity, boolean isForceFullyShow, ads.AdCallback callback) {

        if (!PhotoHelper.isNetworkAvailable(activity)) {
            if (callback != null) callback.onComplete();

            Toast.makeText(activity, R.string.ads_not_loaded, Toast.LENGTH_SHORT).show();
            return;
        }

        // A load in progress means no ad yet; the caller continues without waiting for it.
        if (interstitialLoading) {
            if (callback != null) callback.onComplete();
            return;
        }


        // No cached ad: start a load for a later call, using the application context rather than
        // the activity.
        if (interstitialAd == null) {
            loadInterstitial(activity.getApplicationContext());
            if (callback != null) callback.onComplete();
            return;
        }

        Log.d("TAG", "showInterstitial: " + showCount);

        // unless forced, only every showInterval-th call shows the ad
        if (!isForceFullyShow && (showCount < showInterval || showCount % showInterval != 0)) {
            showCount++;
            if (callback != null) callback.onComplete();
            return;
        }

        Log.d("TAG", "showInterstitial isForceFullyShow : " + isForceFullyShow);

        // Forced shows skip the gate and leave showCount unchanged, so they do not shift the
        // regular rhythm.
        if (!isForceFullyShow) {
            showCount = 1;
        }


        if (interstitialAd != null) {
            // The dialog is shown before the ad; c(), b() and e() each dismiss it.
            showLoadingDialog(activity);
            interstitialAd.c(new l_2() {
                @Override
                public void c(R0.b_2 adError) {

                    super.c(adError);

                    // keyIsIntAdsShowing is stored true by e() and false by b() and c().
                    AppPrefs.saveBoolean(activity, "keyIsIntAdsShowing", false);

                    // The ad that failed to show is spent, so it is cleared and a new one loads.
                    interstitialAd = null;
                    loadInterstitial(activity.getApplicationContext());

                    if (callback != null) callback.onComplete();
                    dismissLoadingDialog();
                }

                @Override
                public void b() {
                    super.b();
                    AppPrefs.saveBoolean(activity, "keyIsIntAdsShowing", false);

                    // loadInterstitial returns early while interstitialAd is set, so this reload
                    // relies on e() having cleared it.
                    loadInterstitial(activity.getApplicationContext());
                    if (!isForceFullyShow) {
                        showCount = 1;
                    }

                    if (callback != null) callback.onComplete();
                    dismissLoadingDialog();
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void e() {
                    super.e();
                    AppPrefs.saveBoolean(activity, "keyIsIntAdsShowing", true);

                    interstitialAd = null;
                    dismissLoadingDialog();
                }
            });

            interstitialAd.e(activity);

        } else {
            loadInterstitial(activity.getApplicationContext());
            if (callback != null) callback.onComplete();
        }
    }
}
