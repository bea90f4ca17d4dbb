// Stand-in for the ad service (play-services-ads is not served): no ad is fetched or shown.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
