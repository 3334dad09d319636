/*
 * Shows the key-back dialog: one AppLovin native ad with yes and no buttons, laid out from
 * dlg_keyback_nativead. The yes button calls AppActivity.KeybackCalled() and then the dialog
 * closes. The no button only closes it. Set up in onCreate, the views are bound, the buttons are
 * sent to onClick and loadNativeAds starts. The first loaded ad is kept in nativeAd and precached.
 * Once its video is precached, showNativeAds runs on the UI thread to fill the views and attach a
 * media view.
 */
package com.garvavo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovinui.InlineCarouselCardMediaView;
import com.applovinui.InlineCarouselCardState;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;

import dalrefen.puzzle.R;

public class NativeAdKeyBackDialog extends Dialog implements View.OnClickListener{
    public Button yes, no;
    public Activity mExitActivity;
    public Dialog mDialog;
    /**
     * Starts as null and is set only by the load callback. The icon and download taps check it
     * before launching, while precache and show use it as is.
     */
    private AppLovinNativeAd nativeAd;
    private ImageView appIcon, appRating;
    private Button appDownloadButton;
    private TextView appTitleTextView, appDescriptionTextView, impressionStatusTextView;
    private ScrollView scrollView;
    private FrameLayout mediaViewPlaceholder;

    public NativeAdKeyBackDialog(Activity activity) {
        super( activity );
        mExitActivity = activity;
        // mDialog is a separate plain Dialog bound to the same activity, built once per instance.
        mDialog = new Dialog(mExitActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before content is added, hence this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_keyback_nativead);
        scrollView = findViewById(R.id.scrollView);
        // The scroll to the bottom waits 500 ms, so it runs on the UI thread after the views have
        // been laid out.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll to the bottom of the ScrollView
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 500); // delay in milliseconds
        // set the custom dialog components - text, image and button
        yes = findViewById(R.id.exit_btn_ok);
        no = findViewById(R.id.exit_btn_cancel);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        impressionStatusTextView = findViewById( R.id.impressionStatusTextView );
        appRating = findViewById( R.id.appRating );
        appTitleTextView = findViewById( R.id.appTitleTextView );
        appDescriptionTextView = findViewById( R.id.appDescriptionTextView );
        mediaViewPlaceholder = findViewById( R.id.mediaViewPlaceholder );
        appIcon = findViewById( R.id.appIcon );
        appIcon.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if ( nativeAd != null )
                {
                    // Opens the ad's click target through the content view's context. The null
                    // check makes the tap do nothing until an ad has loaded.
                    nativeAd.launchClickTarget( findViewById( android.R.id.content ).getContext() );
                }
            }
        } );
        impressionStatusTextView.setText( "No impression to track" );



        // Kicks off loading a single ad. Precaching and display follow from SDK callbacks.
        loadNativeAds(1);


        appDownloadButton = findViewById(R.id.appDownloadButton);
        appDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the ad's click target once an ad has loaded
                if ( nativeAd != null )
                {
                    nativeAd.launchClickTarget( findViewById( android.R.id.content ).getContext() );
                }
            }
        });

    }

    /**
     * Precaches the stored ad's images and video. Only the video-success callback leads to
     * display, so failures and image-only completion leave the views unchanged.
     */
    public void preCacheNativeAds() {
        AppLovinSdk.getInstance(mExitActivity).getNativeAdService().precacheResources(nativeAd, new AppLovinNativeAdPrecacheListener() {
            @Override
            public void onNativeAdImagesPrecached(AppLovinNativeAd ad) {
            }

            @Override
            public void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode) {
            }

            @Override
            public void onNativeAdVideoPreceached(AppLovinNativeAd ad) {
                // showNativeAds is posted to the activity's UI thread so that all of its view
                // updates happen on the thread that owns the views.
                mExitActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNativeAds();
                    }
                });
            }

            @Override
            public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd ad, int errorCode) {
            }
        });
    }

    public void showNativeAds() {
        // An exception at any step skips the steps after it. For example, a failed rating lookup
        // leaves the text and icon filled but no media view added.
        try {
            appTitleTextView.setText(nativeAd.getTitle());
            appDescriptionTextView.setText(nativeAd.getDescriptionText());

            Uri iconUri = Uri.parse(nativeAd.getIconUrl());
            // Passing null first forces the ImageView to load the icon again even if the new URI
            // equals the old one.
            appIcon.setImageURI(null);
            appIcon.setImageURI(iconUri);

            // Now format the star rating drawable and set it.
            Drawable ratingDrawable = getStarRatingDrawable(nativeAd.getStarRating());
            appRating.setImageDrawable(ratingDrawable);

            appDownloadButton.setText(nativeAd.getCtaText());

            // A new media view is built on every call. It is given the ad, a fresh card state, the
            // SDK and a main-looper handler, then set up and set to autoplay.
            InlineCarouselCardMediaView mediaView = new InlineCarouselCardMediaView(mExitActivity);
            mediaView.setAd(nativeAd);
            mediaView.setCardState(new InlineCarouselCardState());
            mediaView.setSdk(AppLovinSdk.getInstance(mExitActivity));
            mediaView.setUiHandler(new Handler(Looper.getMainLooper()));
            mediaView.setUpView();
            mediaView.autoplayVideo();

            // Removing old children first keeps one media view in the placeholder if this runs
            // again.
            mediaViewPlaceholder.removeAllViews();

            mediaViewPlaceholder.addView(mediaView);
        } catch (Exception ex) {
            // Failures while showing the ad are ignored
        }
    }

    public void loadNativeAds(int ads_count) {
        // Whatever ads_count requests, the callback keeps only the list's first ad.
        AppLovinSdk.getInstance(mExitActivity).getNativeAdService().loadNativeAds(ads_count, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(final List nativeAds) {
                mExitActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The write happens on the UI thread, which is also where the click
                        // listeners read nativeAd.
                        nativeAd = (AppLovinNativeAd) nativeAds.get(0);
                        preCacheNativeAds();
                    }
                });
            }

            // When loading fails nothing is stored, nativeAd remains null, and the ad views keep
            // their layout defaults.
            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Looks up a star drawable by name. For example, a rating of 3.5 becomes "3.5", then "3_5", so
     * applovin_star_sprite_3_5 is fetched from the app's drawables.
     */
    private Drawable getStarRatingDrawable(final float starRating)
    {
        final String drawableName = "applovin_star_sprite_" + Float.toString( starRating ).replace( ".", "_" );
        final int resourceId = mExitActivity.getResources().getIdentifier( drawableName, "drawable", mExitActivity.getPackageName() );
        return mExitActivity.getResources().getDrawable( resourceId );
    }

    @Override
    public void onClick(View v) {
        // The trailing dismiss runs after any case that ends with break, including unmatched view
        // ids. So the yes button closes the dialog right after calling KeybackCalled.
        switch ( v.getId() ) {
            case R.id.exit_btn_ok:{
                AppActivity.KeybackCalled();
                break;
            }
            case R.id.exit_btn_cancel:
                dismiss();
                break;

            default:
                break;
        }
        dismiss();
    }

}
