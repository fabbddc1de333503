/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package Z0;

/** Internal form of an ad request. */
public class f1_2 {
}
