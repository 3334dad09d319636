package com.applovinui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the media view of AppLovin's sample carousel UI: plays the ad's video in a plain
 * VideoView. Card state, SDK and UI handler are taken and not needed.
 */
public class InlineCarouselCardMediaView extends FrameLayout {
    private AppLovinNativeAd ad;
    private VideoView videoView;

    public InlineCarouselCardMediaView(Context context) {
        super(context);
    }

    public void setAd(AppLovinNativeAd ad) {
        this.ad = ad;
    }

    public void setCardState(InlineCarouselCardState cardState) {
    }

    public void setSdk(AppLovinSdk sdk) {
    }

    public void setUiHandler(Handler uiHandler) {
    }

    public void setUpView() {
        videoView = new VideoView(getContext());
        videoView.setVideoURI(Uri.parse(ad.getVideoUrl()));
        addView(videoView);
    }

    public void autoplayVideo() {
        videoView.start();
    }
}
