// Stand-in for the ad SDK's MobileAds, which no registry here serves: an ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** The real SDK connects to the ad service here; the stand-in has no service to connect to. */
    public static void initialize(Context context, String applicationId) {
    }
}
