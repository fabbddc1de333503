/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package app.ads;

/** Holds the one ServiceFactory. */
final class ServiceFactoryHolder {
    private static final ServiceFactory instance = new ServiceFactory();

    static ServiceFactory get() {
        return instance;
    }
}
