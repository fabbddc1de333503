/*
 * Builds the market details Uri for the running app by appending its package name to a fixed
 * prefix.
 */
package app.rate;

import android.content.Context;
import android.net.Uri;

public class PlayStoreUriProvider implements UriProvider {
    private static String marketUrlPrefix = "market://details?id=";

    @Override
    public Uri getMarketUri(Context context) {
        return Uri.parse(marketUrlPrefix + context.getPackageName());
    }
}
