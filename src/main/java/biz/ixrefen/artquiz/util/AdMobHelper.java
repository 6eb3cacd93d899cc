package biz.ixrefen.artquiz.util;

import android.app.Activity;

import biz.ixrefen.artquiz.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdMobHelper {

    /**
     * Call after setContentView: the layout must contain R.id.adView, otherwise findViewById
     * returns null and loadAd throws a NullPointerException.
     */
    public static void initialize(Activity activity) {
        // Initialise the Google Mobile Ads SDK.
        MobileAds.initialize(activity, activity.getString(R.string.ad_app_id));
        // Create an ad request that serves test ads on the registered test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Start loading the ad.
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }
}
