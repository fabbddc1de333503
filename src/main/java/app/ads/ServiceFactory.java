/*
 * Supplies Service objects: c() and create() build a new one on every call, while get() delegates
 * to ServiceFactoryHolder.
 */
package app.ads;

import com.google.android.gms.internal.ads.oz0;

public final class ServiceFactory implements oz0 {

    public static ServiceFactory get() {
        return ServiceFactoryHolder.get();
    }

    public static Service create() {
        return new Service();
    }

    @Override
    public Service c() {
        return create();
    }
}
