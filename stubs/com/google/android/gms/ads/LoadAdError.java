// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded.
 */
public class LoadAdError extends AdError {

    /**
     * Creates an error.
     *
     * @param code    the error code
     * @param message what went wrong
     * @param domain  the part of the service that failed
     */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
