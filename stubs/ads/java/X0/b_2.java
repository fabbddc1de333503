/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package X0;

/** Initialisation status. */
public class b_2 {
}
