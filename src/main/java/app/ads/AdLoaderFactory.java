/*
 * Builds an AdLoader from a Context and a MetaData, taken from the values the two stored providers
 * return from c(). A new loader is built on every call to c() or createAdLoader, and nothing is
 * cached.
 */
package app.ads;

import android.content.Context;

import app.ads.load.AdLoader;

import com.google.android.gms.internal.ads.Fz0;
import com.google.android.gms.internal.ads.oz0;

import d1.MetaData;

public final class AdLoaderFactory implements oz0 {
    private final Fz0 contextProvider;
    private final Fz0 configProvider;

    public AdLoaderFactory(Fz0 supplier, Fz0 supplier2) {
        this.contextProvider = supplier;
        this.configProvider = supplier2;
    }

    public static AdLoaderFactory create(Fz0 supplier, Fz0 supplier2) {
        return new AdLoaderFactory(supplier, supplier2);
    }

    /**
     * Wraps the context and metadata in a new Z0.s1_2, then passes it to a new AdLoader.
     */
    public static AdLoader createAdLoader(Context context, MetaData metaData) {
        return new AdLoader(new Z0.s1_2(context, metaData));
    }

    @Override
    public AdLoader c() {
        return createAdLoader((Context) this.contextProvider.c(), (MetaData) this.configProvider.c());
    }
}
