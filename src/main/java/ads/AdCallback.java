package ads;

/**
 * Called once when an interstitial step is over, whether an ad was shown or not.
 */
public interface AdCallback {
    void onComplete();
}
