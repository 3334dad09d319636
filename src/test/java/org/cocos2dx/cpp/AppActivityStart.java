/*
 * Runs the app's start once under Robolectric: it builds AppActivity, makes each of the three game
 * calls, flushes the main looper so the ad callbacks can fill in the dialog, then prints the
 * dialog's views and cancels it before the next call.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dalrefen.puzzle.R;

/**
 * The app's start, as the README runs it: Android launches AppActivity, the game makes its three
 * calls, and each dialog's ad is printed before its cancel button closes it. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStart {
    @Test
    public void start() {
        // setup() runs onCreate, which stores the activity that the static show methods use;
        // calling them before this would dereference null.
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.showExitDialog();
        printAndClose("showExitDialog");
        AppActivity.showNativeAdDialog();
        printAndClose("showNativeAdDialog");
        AppActivity.showNativeAdKeyBackDialog();
        printAndClose("showNativeAdKeyBackDialog");
    }

    private static void printAndClose(String call) {
        // runOnUiThread has already shown the dialog, because this is the main thread; idling runs
        // the ad load and precache that were posted to the main looper.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An unserved ad leaves a ColorDrawable in the rating view and no child in the media
        // placeholder, and these print as empty.
        System.out.printf("%s: title \"%s\", description \"%s\", button \"%s\", rating %s, media %s%n", call,
                ((TextView) dialog.findViewById(R.id.appTitleTextView)).getText(),
                ((TextView) dialog.findViewById(R.id.appDescriptionTextView)).getText(),
                ((TextView) dialog.findViewById(R.id.appDownloadButton)).getText(),
                ((ImageView) dialog.findViewById(R.id.appRating)).getDrawable() instanceof ColorDrawable ? "empty" : "shown",
                ((ViewGroup) dialog.findViewById(R.id.mediaViewPlaceholder)).getChildCount() > 0 ? "playing" : "empty");
        dialog.findViewById(R.id.exit_btn_cancel).performClick();
    }
}
