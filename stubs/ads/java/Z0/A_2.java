/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package Z0;

/** Flag store: a(flag) gives a flag's value; every flag is off here. */
public class A_2 {
    private static final A_2 instance = new A_2();

    public static A_2 c() {
        return instance;
    }

    public Object a(Object flag) {
        return Boolean.FALSE;
    }
}
