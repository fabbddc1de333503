/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package app.provider;

public class Tracker {
}
