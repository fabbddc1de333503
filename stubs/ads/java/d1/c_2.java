/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package d1;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class c_2 {
    /** Background executor. */
    public static final Executor b = Executors.newCachedThreadPool();
}
