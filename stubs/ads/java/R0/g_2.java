/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

import Z0.f1_2;

/** Ad request; built by g_2.a_2. */
public class g_2 {

    public f1_2 a() {
        return new f1_2();
    }

    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
