// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Told when the user has watched enough of a rewarded ad to earn its reward.
 */
public interface OnUserEarnedRewardListener {
    /**
     * Called on the main thread when the reward is earned.
     *
     * @param rewardItem the reward
     */
    void onUserEarnedReward(RewardItem rewardItem);
}
