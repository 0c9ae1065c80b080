// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A full-screen ad that grants a reward. Each ad can be shown once.
 */
public final class RewardedAd {

    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_AD_REUSED = 1;
    private static final int ERROR_APP_NOT_FOREGROUND = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads an ad. The callback is told later on the main thread: onAdLoaded with a new ad, or
     * onAdFailedToLoad when the ad unit id is null or empty.
     *
     * @param context  any context
     * @param adUnitId the ad unit to load from
     * @param request  the request
     * @param callback told how the load ended
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            LoadAdError error = new LoadAdError(ERROR_INVALID_REQUEST,
                    "Invalid request: missing ad unit id", DOMAIN);
            handler.post(() -> callback.onAdFailedToLoad(error));
        } else {
            RewardedAd ad = new RewardedAd(adUnitId);
            handler.post(() -> callback.onAdLoaded(ad));
        }
    }

    /**
     * Sets the callback told of the ad's life. It may be set after {@link #show}: each event
     * reads the callback in force when it is delivered.
     *
     * @param callback the callback, or null for none
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows the ad. Later, on the main thread and each as its own message, come
     * onAdShowedFullScreenContent, onAdImpression, the reward to {@code listener} and
     * onAdDismissedFullScreenContent. A second show, or one without an activity, gets
     * onAdFailedToShowFullScreenContent instead.
     *
     * @param activity the activity to cover
     * @param listener told of the reward; may be null
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (activity == null) {
            failShow(ERROR_APP_NOT_FOREGROUND, "The ad can not be shown without an activity.");
            return;
        }
        if (shown) {
            failShow(ERROR_AD_REUSED, "The ad has already been shown.");
            return;
        }
        shown = true;
        mainHandler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        mainHandler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdImpression();
            }
        });
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onUserEarnedReward(new RewardItem("reward", 1));
            }
        });
        mainHandler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private void failShow(int code, String message) {
        AdError error = new AdError(code, message, DOMAIN);
        mainHandler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(error);
            }
        });
    }

    /** Returns the ad unit this ad came from, for logs. */
    @Override
    public String toString() {
        return "RewardedAd(" + adUnitId + ")";
    }
}
