/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

/** Full-screen content callback: c failed to show, b dismissed, e showed; d is not raised here. */
public abstract class l_2 {
    public void c(b_2 error) {
    }

    public void b() {
    }

    public void d() {
    }

    public void e() {
    }
}
