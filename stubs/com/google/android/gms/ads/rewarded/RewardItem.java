// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a rewarded ad grants.
 */
public final class RewardItem {

    private final String type;
    private final int amount;

    RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** Returns the amount and type, for logs. */
    @Override
    public String toString() {
        return amount + " " + type;
    }
}
