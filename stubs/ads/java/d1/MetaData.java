/* Stand-in for the Google Mobile Ads SDK, written from the app's callers (not the real SDK). */
package d1;

public class MetaData {
}
