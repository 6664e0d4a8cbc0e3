/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load answers onError with no fill, so nothing is shown. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails at once with no fill, unlike the library's asynchronous load.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }
}
