/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load answers onError with no fill, so nothing is shown. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
