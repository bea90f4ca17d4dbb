// Stand-in for the ad service (play-services-ads is not served): no ad is fetched or shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
