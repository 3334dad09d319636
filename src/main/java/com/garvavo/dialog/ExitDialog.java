/*
 * Shows a confirm-to-exit dialog that also loads and shows one AppLovin native ad. onCreate sets
 * up the layout, sends the yes and no buttons to onClick, and starts loadNativeAds. That call's
 * callback stores the first ad and calls preCacheNativeAds. Its video-precached callback then runs
 * showNativeAds on the UI thread to fill the views. The icon and download button open the ad's
 * click target only once nativeAd is set.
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

import dalrefen.puzzle.R;

public class ExitDialog extends Dialog implements View.OnClickListener{
	public Button yes, no;
	public Activity mExitActivity;
	public Dialog mDialog;
	/**
	 * Null until the load callback stores the first loaded ad. The click listeners test it, but
	 * the precache and show steps read it directly.
	 */
	private AppLovinNativeAd nativeAd;
	private ImageView appIcon, appRating;
	private Button appDownloadButton;
	private TextView appTitleTextView, appDescriptionTextView, impressionStatusTextView;
	private ScrollView scrollView;
	private FrameLayout mediaViewPlaceholder;

	public ExitDialog(Activity activity) {
		super( activity );
		mExitActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_exit);
		scrollView = findViewById(R.id.scrollView);
		// The scroll is posted 500 ms later, so it runs on the UI thread after the dialog's views
		// have had time to lay out.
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
							nativeAd.launchClickTarget( findViewById( android.R.id.content ).getContext() );
						}
					}
				} );
		impressionStatusTextView.setText( "No impression to track" );



		// Starts the load, precache and show chain, which continues in SDK callbacks rather than
		// here.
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
	 * Only a successful video precache leads to showNativeAds. An ad whose images finish but whose
	 * video fails is never displayed.
	 */
	public void preCacheNativeAds()
	{
		AppLovinSdk.getInstance( mExitActivity ).getNativeAdService().precacheResources( nativeAd, new AppLovinNativeAdPrecacheListener(){

			@Override
			public void onNativeAdImagesPrecached(AppLovinNativeAd ad) {

			}

			@Override
			public void onNativeAdImagePrecachingFailed(AppLovinNativeAd ad, int errorCode) {

			}

			@Override
			public void onNativeAdVideoPreceached(AppLovinNativeAd ad) {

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



	public void showNativeAds(){



		appTitleTextView.setText( nativeAd.getTitle() );
		appDescriptionTextView.setText( nativeAd.getDescriptionText() );

		Uri iconUri = Uri.parse(nativeAd.getIconUrl());
		// Clearing first makes the ImageView load the URI again, even when it equals the one
		// already set.
		appIcon.setImageURI( null );
		appIcon.setImageURI(iconUri);

		// Now format the star rating drawable and set it.
		Drawable ratingDrawable = getStarRatingDrawable(nativeAd.getStarRating());
		appRating.setImageDrawable( ratingDrawable );

		appDownloadButton.setText(nativeAd.getCtaText());

		InlineCarouselCardMediaView mediaView = new InlineCarouselCardMediaView(mExitActivity);
		mediaView.setAd(nativeAd);
		mediaView.setCardState(new InlineCarouselCardState());
		mediaView.setSdk(AppLovinSdk.getInstance(mExitActivity));
		mediaView.setUiHandler(new Handler( Looper.getMainLooper()));
		mediaView.setUpView();
		mediaView.autoplayVideo();

		// Emptying the placeholder keeps a single media view in it if showNativeAds runs more than
		// once.
		mediaViewPlaceholder.removeAllViews();

		mediaViewPlaceholder.addView( mediaView );


	}


	/**
	 * Requests ads_count ads from the SDK, but the callback keeps only the first ad in the
	 * returned list.
	 */
	public void loadNativeAds(int ads_count)
	{
		AppLovinSdk.getInstance(mExitActivity).getNativeAdService().loadNativeAds(ads_count, new AppLovinNativeAdLoadListener() {
			@Override
			public void onNativeAdsLoaded(final List nativeAds) {
				mExitActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nativeAd = (AppLovinNativeAd) nativeAds.get(0);
						preCacheNativeAds();

					}
				});
			}

			// On failure nothing is stored, so nativeAd stays null and taps on the icon and
			// download button do nothing.
			@Override
			public void onNativeAdsFailedToLoad(int errorCode) {

			}
		});
	}



	/**
	 * Looks up a bundled drawable by name. Float.toString gives the digits and the dot becomes an
	 * underscore. For example, 4.5 looks up applovin_star_sprite_4_5 and 3.0 looks up
	 * applovin_star_sprite_3_0.
	 */
	private Drawable getStarRatingDrawable(final float starRating)
	{
		final String drawableName = "applovin_star_sprite_" + Float.toString( starRating ).replace( ".", "_" );
		final int resourceId = mExitActivity.getResources().getIdentifier( drawableName, "drawable", mExitActivity.getPackageName() );
		return mExitActivity.getResources().getDrawable( resourceId );
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.exit_btn_ok:{
				// Ends the app's whole process, not just this dialog or its activity.
				android.os.Process.killProcess(android.os.Process.myPid());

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
