package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.garvavo.dialog.ExitDialog;
import com.garvavo.dialog.NativeAdDialog;
import com.garvavo.dialog.NativeAdKeyBackDialog;

/**
 * The game's launcher activity. The game's code calls the static methods below, from any thread,
 * to show the ad dialogs, and the native-ad dialogs call KeybackCalled() to go back.
 */
public class AppActivity extends Activity {
    private static AppActivity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every static method below reads this field, so a game call made before the first
        // onCreate throws NullPointerException.
        sActivity = this;
    }

    public static void showExitDialog() {
        // Dialogs must be built on the UI thread. This posts the work from other threads and runs
        // it at once on the UI thread.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ExitDialog(sActivity).show();
            }
        });
    }

    public static void showNativeAdDialog() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new NativeAdDialog(sActivity).show();
            }
        });
    }

    public static void showNativeAdKeyBackDialog() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new NativeAdKeyBackDialog(sActivity).show();
            }
        });
    }

    public static void KeybackCalled() {
        sActivity.finish();
    }
}
