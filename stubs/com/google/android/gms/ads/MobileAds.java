// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Entry point of the ad service.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Starts the ad service. The listener, if any, is told later on the main thread.
     *
     * @param context  any context
     * @param listener told when start-up is done; may be null
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        final InitializationStatus status = new InitializationStatus();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
