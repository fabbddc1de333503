/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

/** Ad format. */
public class c_2 {
}
