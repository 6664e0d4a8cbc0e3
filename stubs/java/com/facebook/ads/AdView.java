/* Stand-in for Facebook Audience Network (an ad service, not rebuilt): every load answers onError with no fill, so nothing is shown. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner that stays empty, so it takes no room: the stand-in has no ad to fill it with. */
public class AdView extends RelativeLayout implements Ad {
    /**
     * Unlike the real banner, ignores placement id and size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No fill, and no listener is set to hear it, so nothing happens. */
    public void loadAd() {
    }
}
