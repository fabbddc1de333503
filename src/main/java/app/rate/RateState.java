/*
 * In-memory flag, set true when the rate button is tapped.
 */
package app.rate;

public abstract class RateState {

    public static boolean rated = false;

}
