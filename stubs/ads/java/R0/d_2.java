/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package R0;

/** Ad listener: f failed to load, k loaded; the stand-in raises no other event. */
public abstract class d_2 {
    public void f(m_2 error) {
    }

    public void W() {
    }

    public void k() {
    }

    public void o() {
    }

    public void e() {
    }

    public void g() {
    }
}
