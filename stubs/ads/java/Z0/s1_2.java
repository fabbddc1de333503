/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package Z0;

import android.content.Context;

import d1.MetaData;

/** Ad configuration; a() is the response id, which the stand-in does not have. */
public class s1_2 {

    public s1_2(Context context, MetaData metaData) {
    }

    public String a() {
        return null;
    }
}
