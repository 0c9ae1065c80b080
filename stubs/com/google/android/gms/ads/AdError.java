// Stand-in for the Google Mobile Ads SDK (an ad service that is not served here), written from
// the screens that call it. No ad is fetched or drawn: loads succeed and shows run their callbacks.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    /**
     * Creates an error.
     *
     * @param code    the error code
     * @param message what went wrong
     * @param domain  the part of the service that failed
     */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /**
     * Returns what went wrong.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /** Returns the code, message and domain as one JSON-like line, as the screens log it. */
    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \""
                + domain + "\" }";
    }
}
