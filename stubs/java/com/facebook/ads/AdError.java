/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load answers onError with no fill, so nothing is shown. */
package com.facebook.ads;

/**
 * This AdError has no error code or message, unlike the library's AdError.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
