/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package X0;

/** Initialisation-complete listener. */
public interface c_2 {
    void a(b_2 status);
}
