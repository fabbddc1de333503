package app.rate;

import android.content.Context;
import android.net.Uri;

/**
 * Provides a Uri pointing to an app in a market.
 */
public interface UriProvider {

    /**
     * Returns a Uri pointing to the app in a market.
     * @param context context used to build the Uri
     * @return the market Uri
     */
    Uri getMarketUri(Context context);
}
