// Stand-in for the ad SDK's AdView, which no registry here serves: an ad service is not rebuilt.
// It is an empty frame that layouts inflate, as the real one is until an ad arrives; it loads
// and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The real view fetches an ad from the ad service; there is none to fetch from. */
    public void loadAd(AdRequest adRequest) {
    }
}
