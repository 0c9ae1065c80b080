// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads.initialization;

/**
 * The outcome of starting the ad service, handed to
 * {@link OnInitializationCompleteListener#onInitializationComplete}. The callers only receive it.
 */
public final class InitializationStatus {
}
