/*
 * Stand-in for the ad SDK's banner AdView. It serves no ad and makes no network call: the banner
 * stays an empty view in its container.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
