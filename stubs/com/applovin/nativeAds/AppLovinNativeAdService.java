/*
 * Reads the inventory file again on each load and answers 204, no fill, when the file is missing
 * or unparsable, where the AppLovin SDK requests ads over the network; precaching downloads
 * nothing and only checks that the icon and video fields are set.
 */
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK's native ad service. It serves the ads of a JSON inventory, the
 * file named by the system property applovin.ads (stubs/ads.json when unset), in turn, and answers
 * on the main thread later, as the SDK does.
 */
public class AppLovinNativeAdService {
    private static final int NO_FILL = 204;
    private static final int NO_RESOURCE = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int next;

    public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONArray inventory = readInventory();
                if (inventory.length() == 0) {
                    listener.onNativeAdsFailedToLoad(NO_FILL);
                    return;
                }
                List<AppLovinNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new AppLovinNativeAd(inventory.optJSONObject(next++ % inventory.length())));
                }
                listener.onNativeAdsLoaded(ads);
            }
        });
    }

    public void precacheResources(final AppLovinNativeAd ad, final AppLovinNativeAdPrecacheListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ad.getIconUrl() != null) {
                    listener.onNativeAdImagesPrecached(ad);
                } else {
                    listener.onNativeAdImagePrecachingFailed(ad, NO_RESOURCE);
                }
                if (ad.getVideoUrl() != null) {
                    listener.onNativeAdVideoPreceached(ad);
                } else {
                    listener.onNativeAdVideoPrecachingFailed(ad, NO_RESOURCE);
                }
            }
        });
    }

    private static JSONArray readInventory() {
        try {
            String path = System.getProperty("applovin.ads", "stubs/ads.json");
            return new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }
}
