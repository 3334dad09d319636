/*
 * Shows a dialog with one AppLovin native ad plus yes and no buttons. The yes button hands off to
 * AppActivity.KeybackCalled() and the no button just closes the dialog. In onCreate, the views are
 * bound and the buttons are sent to onClick. The icon and download button launch the ad's click
 * target, and loadNativeAds is started. The load callback stores the first ad in nativeAd and
 * calls preCacheNativeAds. When the ad's video is precached, that method posts showNativeAds to
 * the UI thread, which fills the text, icon, rating and media views.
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

public class NativeAdDialog extends Dialog implements View.OnClickListener{
    public Button yes, no;
    public Activity mExitActivity;
    public Dialog mDialog;
    /**
     * Shared by the load callback, which sets it, and by the click listeners, precache and show
     * steps, which read it. It stays null until a load succeeds.
     */
    private AppLovinNativeAd nativeAd;
    private ImageView appIcon, appRating;
    private Button appDownloadButton;
    private TextView appTitleTextView, appDescriptionTextView, impressionStatusTextView;
    private ScrollView scrollView;
    private FrameLayout mediaViewPlaceholder;

    public NativeAdDialog(Activity activity) {
        super( activity );
        mExitActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before content is added, which is why this call
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_nativead);
        scrollView = findViewById(R.id.scrollView);
        // The 500 ms delay lets the scroll run on the UI thread after the dialog has been laid
        // out, rather than during onCreate.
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
                    // Uses the context of the dialog's content view to open the ad's click target.
                    // Before an ad loads, the null check makes the tap do nothing.
                    nativeAd.launchClickTarget( findViewById( android.R.id.content ).getContext() );
                }
            }
        } );
        impressionStatusTextView.setText( "No impression to track" );



        // Starts loading one ad. The views are filled later by the callback chain, not by this
        // call.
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
     * Asks the SDK to fetch the stored ad's images and video. Of the four callbacks, only a
     * successful video precache goes on to display the ad.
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
                // Posting to the activity's UI thread keeps every view change in showNativeAds on
                // the thread that owns the views.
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
        // Any exception stops the remaining steps. For example, if the star drawable lookup
        // throws, the title, description and icon are already set but the media view is not added.
        try {
            appTitleTextView.setText(nativeAd.getTitle());
            appDescriptionTextView.setText(nativeAd.getDescriptionText());

            Uri iconUri = Uri.parse(nativeAd.getIconUrl());
            // Setting null first makes the ImageView load the icon again even when the URI matches
            // the current one.
            appIcon.setImageURI(null);
            appIcon.setImageURI(iconUri);

            // Now format the star rating drawable and set it.
            Drawable ratingDrawable = getStarRatingDrawable(nativeAd.getStarRating());
            appRating.setImageDrawable(ratingDrawable);

            appDownloadButton.setText(nativeAd.getCtaText());

            // The media view gets the ad, a new card state, the SDK and a main-looper handler
            // before setUpView, and autoplay starts after setup.
            InlineCarouselCardMediaView mediaView = new InlineCarouselCardMediaView(mExitActivity);
            mediaView.setAd(nativeAd);
            mediaView.setCardState(new InlineCarouselCardState());
            mediaView.setSdk(AppLovinSdk.getInstance(mExitActivity));
            mediaView.setUiHandler(new Handler(Looper.getMainLooper()));
            mediaView.setUpView();
            mediaView.autoplayVideo();

            // Clearing the placeholder leaves just one media view in it after each call.
            mediaViewPlaceholder.removeAllViews();

            mediaViewPlaceholder.addView(mediaView);
        } catch (Exception ex) {
            // Failures while showing the ad are ignored
        }
    }

    public void loadNativeAds(int ads_count) {
        // Only the first ad of the returned list is used, whatever ads_count asks for.
        AppLovinSdk.getInstance(mExitActivity).getNativeAdService().loadNativeAds(ads_count, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(final List nativeAds) {
                mExitActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigning on the UI thread keeps nativeAd written on the same thread as
                        // the click listeners that read it.
                        nativeAd = (AppLovinNativeAd) nativeAds.get(0);
                        preCacheNativeAds();
                    }
                });
            }

            // A failed load stores nothing, so nativeAd stays null and showNativeAds is never
            // reached.
            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Builds a drawable name from the rating, with the dot of Float.toString replaced by an
     * underscore. For example, 4.0 gives applovin_star_sprite_4_0, which is then resolved in the
     * app's own drawable resources.
     */
    private Drawable getStarRatingDrawable(final float starRating)
    {
        final String drawableName = "applovin_star_sprite_" + Float.toString( starRating ).replace( ".", "_" );
        final int resourceId = mExitActivity.getResources().getIdentifier( drawableName, "drawable", mExitActivity.getPackageName() );
        return mExitActivity.getResources().getDrawable( resourceId );
    }

    @Override
    public void onClick(View v) {
        // Each case that finishes the switch falls through to the trailing dismiss, so the yes
        // button also closes the dialog after its handoff.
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
