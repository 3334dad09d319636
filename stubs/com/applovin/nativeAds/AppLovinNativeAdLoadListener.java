package com.applovin.nativeAds;

import java.util.List;

/** Stand-in for the AppLovin SDK's listener of native ad loads. */
public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List nativeAds);

    void onNativeAdsFailedToLoad(int errorCode);
}
