/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load answers onError with no fill, so nothing is shown. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails at once with no fill; the real ad loads asynchronously.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    /** Nothing is loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
