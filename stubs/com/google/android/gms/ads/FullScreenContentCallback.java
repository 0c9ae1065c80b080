// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads;

/**
 * Told of the life of a full-screen ad. Each method does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    /** Called when the ad is clicked. */
    public void onAdClicked() {
    }

    /** Called when the ad is closed. */
    public void onAdDismissedFullScreenContent() {
    }

    /**
     * Called when the ad cannot be shown.
     *
     * @param adError why
     */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** Called when an impression of the ad is recorded. */
    public void onAdImpression() {
    }

    /** Called when the ad covers the screen. */
    public void onAdShowedFullScreenContent() {
    }
}
