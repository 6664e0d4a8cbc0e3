/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load answers onError with no fill, so nothing is shown. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type { HEIGHT_300 }

    /** An empty view: the stand-in has no ad to render. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        // Blank view; the real render lays out the ad.
        return new View(context);
    }
}
