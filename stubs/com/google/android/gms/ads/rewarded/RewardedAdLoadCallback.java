// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told on the main thread how {@link RewardedAd#load} ended. Each method does nothing unless
 * overridden.
 */
public abstract class RewardedAdLoadCallback {

    /**
     * Called when the ad is ready to show.
     *
     * @param rewardedAd the ad
     */
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    /**
     * Called when no ad could be loaded.
     *
     * @param loadAdError why
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
