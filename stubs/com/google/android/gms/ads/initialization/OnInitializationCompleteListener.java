// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads.initialization;

/**
 * Told when the ad service has started.
 */
public interface OnInitializationCompleteListener {
    /**
     * Called on the main thread once start-up is done.
     *
     * @param status the outcome of start-up
     */
    void onInitializationComplete(InitializationStatus status);
}
