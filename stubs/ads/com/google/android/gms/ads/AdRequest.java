// Stand-in for the ad SDK's AdRequest, which no registry here serves: an ad service is not rebuilt.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** The real request asks for test ads on this device; the stand-in serves no ads at all. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
