// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads;

/**
 * A request for one ad, made with {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {
        /**
         * Returns a new request.
         *
         * @return the request
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
