/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package app.provider;

import com.google.android.gms.internal.ads.B70;
import com.google.android.gms.internal.ads.Tu;
import com.google.android.gms.internal.ads.Va0;
import com.google.android.gms.internal.ads.X70;
import com.google.android.gms.internal.ads.Y80;
import com.google.android.gms.internal.ads.Z9;
import com.google.android.gms.internal.ads.oO;

import java.util.concurrent.ScheduledExecutorService;

public class TaskRunner {

    public TaskRunner(Tu client, Object context, Z9 holder, X70 settings, Y80 y80, ScheduledExecutorService scheduler, oO config, Va0 executor, Object meta, Object schedulerSource, B70 cache, Sink sink, Tracker tracker) {
    }
}
