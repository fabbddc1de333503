/*
 * Robolectric tests call AdManager's static interstitial, banner and native-ad methods on a bare
 * activity and check what each puts on screen and when. Loads complete only when idle() runs the
 * paused main looper, so each test loads, idles and then shows or inspects. The shared callback
 * counts its runs in calls, and every showInterstitial call in these tests is expected to add one
 * to that count, whether or not an ad appears.
 */
package app.ads2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import write.alltext.onphoto.R;
import write.alltext.onphoto.ads.TemplateView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    /**
     * A one-element array, because the lambda below may only capture an effectively final variable
     * yet must change the count.
     */
    private final int[] calls = new int[1];
    private final ads.AdCallback callback = () -> calls[0]++;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count is static and carries over between tests, so starting at 1 puts each test at
        // the same point in the show cycle.
        AdManager.showCount = 1;
        // Statics outlive a test but its posted loads do not: a load left pending would block all.
        Field loading = AdManager.class.getDeclaredField("interstitialLoading");
        loading.setAccessible(true);
        loading.setBoolean(null, false);
    }

    private void idle() {
        // Runs every task queued on the paused main looper, which is where the loads complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialShowsOnFourthUnforcedCallAndWhenForced() {
        AdManager.loadInterstitial(activity);
        idle();
        // With showCount at 1, calls one to three only run the callback; the fourth shows the ad
        // and leaves showCount back at 1.
        for (int i = 1; i <= 3; i++) {
            AdManager.showInterstitial(activity, false, callback);
            assertEquals(i, calls[0]);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        AdManager.showInterstitial(activity, false, callback);
        assertEquals(4, calls[0]);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(shown);
        assertFalse(shown.isShowing());
        assertEquals(1, AdManager.showCount);

        // The shown ad is gone and its replacement is still loading: no ad, callback at once.
        AdManager.showInterstitial(activity, true, callback);
        assertEquals(5, calls[0]);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());

        // Lets the replacement load finish, so the next forced call has an ad and builds a new
        // dialog.
        idle();
        AdManager.showInterstitial(activity, true, callback);
        assertEquals(6, calls[0]);
        assertNotSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Drains whatever the last show queued, so no work is left waiting.
        idle();
    }

    @Test
    public void anAdThatFailsToShowIsReplacedByANewOne() throws Exception {
        AdManager.loadInterstitial(activity);
        idle();
        // The cached ad is private and static, so reflection swaps in an object whose e hands a
        // new R0.b_2 to the object earlier passed to its c.
        Field cached = AdManager.class.getDeclaredField("interstitialAd");
        cached.setAccessible(true);
        e1.a_2 failing = new e1.a_2() {
            private R0.l_2 content;

            @Override
            public void c(R0.l_2 callback) {
                content = callback;
            }

            @Override
            public void e(Activity shownOn) {
                content.c(new R0.b_2());
            }
        };
        cached.set(null, failing);
        AdManager.showInterstitial(activity, true, callback);
        assertEquals(1, calls[0]);
        // Idling lets a new load complete and take the slot in place of the object put there.
        idle();
        assertNotNull(cached.get(null));
        assertNotSame(failing, cached.get(null));
    }

    @Test
    public void bannerJoinsHolderOnlyAfterItLoads() {
        RelativeLayout holder = new RelativeLayout(activity);
        AdManager.loadBanner(activity, holder, true);
        // Before idle the holder stays empty: the banner is added when its load completes, not at
        // the call.
        assertEquals(0, holder.getChildCount());
        idle();
        assertEquals(1, holder.getChildCount());
        // The banner takes the whole width AdManager sizes it to, so it shows.
        holder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, holder.getChildAt(0).getMeasuredWidth());
    }

    @Test
    public void nativeAdFillsTemplate() {
        TemplateView template = new TemplateView(activity);
        template.setVisibility(View.GONE);
        AdManager.loadNativeAd(activity, template);
        idle();
        // The template starts GONE, so VISIBLE shows the load revealed it; its first child must be
        // a TextView holding some text.
        assertEquals(View.VISIBLE, template.getVisibility());
        assertFalse(((TextView) template.getChildAt(0)).getText().toString().isEmpty());
    }

    @Test
    public void withoutNetworkCallbackRunsAndToastShows() {
        AdManager.loadInterstitial(activity);
        idle();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail, so the show gives the callback
        // and a toast with no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.showInterstitial(activity, true, callback);
        assertEquals(1, calls[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.ads_not_loaded), ShadowToast.getTextOfLatestToast());
    }
}
