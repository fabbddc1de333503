/*
 * Implements oz0 as a factory: each call to c() builds a new TaskRunner from twelve stored Fz0
 * suppliers plus one value from the static call Y80.b(). Nine suppliers are read through c(), and
 * the result is cast to the type required at that argument's position. The contextSupplier,
 * metaSupplier and schedulerSource fields are instead cast to bv, pv and gg and read through those
 * types' own methods. The constructor only stores the suppliers and reads none of them, so every
 * value is fetched when c() runs.
 */
package app.provider;

import com.google.android.gms.internal.ads.B70;
import com.google.android.gms.internal.ads.Fz0;
import com.google.android.gms.internal.ads.Tu;
import com.google.android.gms.internal.ads.Va0;
import com.google.android.gms.internal.ads.X70;
import com.google.android.gms.internal.ads.Y80;
import com.google.android.gms.internal.ads.Z9;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.gg;
import com.google.android.gms.internal.ads.oO;
import com.google.android.gms.internal.ads.oz0;
import com.google.android.gms.internal.ads.pv;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactory implements oz0 {
    private final Fz0 clientSupplier;
    private final Fz0 contextSupplier;
    private final Fz0 holderSupplier;
    private final Fz0 settingsSupplier;
    private final Fz0 schedulerSupplier;
    private final Fz0 configSupplier;
    private final Fz0 executorSupplier;
    private final Fz0 metaSupplier;
    private final Fz0 schedulerSource;
    private final Fz0 cacheSupplier;
    private final Fz0 sinkSupplier;
    private final Fz0 trackerSupplier;

    // The fifth supplier is accepted but not used.
    public ServiceFactory(Fz0 clientSupplier, Fz0 contextSupplier, Fz0 holderSupplier, Fz0 settingsSupplier, Fz0 unusedSupplier, Fz0 schedulerSupplier, Fz0 configSupplier, Fz0 executorSupplier, Fz0 metaSupplier, Fz0 schedulerSource, Fz0 cacheSupplier, Fz0 sinkSupplier, Fz0 trackerSupplier) {
        this.clientSupplier = clientSupplier;
        this.contextSupplier = contextSupplier;
        this.holderSupplier = holderSupplier;
        this.settingsSupplier = settingsSupplier;
        this.schedulerSupplier = schedulerSupplier;
        this.configSupplier = configSupplier;
        this.executorSupplier = executorSupplier;
        this.metaSupplier = metaSupplier;
        this.schedulerSource = schedulerSource;
        this.cacheSupplier = cacheSupplier;
        this.sinkSupplier = sinkSupplier;
        this.trackerSupplier = trackerSupplier;
    }

    @Override
    public final Object c() {
        // Argument order must match the TaskRunner constructor, and each cast throws
        // ClassCastException on a mismatch; for example, schedulerSupplier must yield a
        // ScheduledExecutorService. Y80.b() takes the fifth position, where the constructor's
        // fifth supplier is not used.
        return new TaskRunner((Tu) this.clientSupplier.c(), ((bv) this.contextSupplier).a(), (Z9) this.holderSupplier.c(), (X70) this.settingsSupplier.c(), Y80.b(), (ScheduledExecutorService) this.schedulerSupplier.c(), (oO) this.configSupplier.c(), (Va0) this.executorSupplier.c(), ((pv) this.metaSupplier).a(), ((gg) this.schedulerSource).c(), (B70) this.cacheSupplier.c(), (Sink) this.sinkSupplier.c(), (Tracker) this.trackerSupplier.c());
    }
}
