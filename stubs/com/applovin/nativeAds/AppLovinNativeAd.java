/*
 * Each getter reads one field of the wrapped JSON entry; an absent icon or video gives null.
 */
package com.applovin.nativeAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/** Stand-in for the AppLovin SDK's native ad: one entry of the local inventory. */
public class AppLovinNativeAd {
    private final JSONObject ad;

    AppLovinNativeAd(JSONObject ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDescriptionText() {
        return ad.optString("description");
    }

    public String getIconUrl() {
        return ad.isNull("icon") ? null : ad.optString("icon");
    }

    public String getVideoUrl() {
        return ad.isNull("video") ? null : ad.optString("video");
    }

    public float getStarRating() {
        return (float) ad.optDouble("rating");
    }

    public String getCtaText() {
        return ad.optString("cta");
    }

    public void launchClickTarget(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("click"))));
    }
}
