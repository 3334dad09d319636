/*
 * Checks the three dialogs against the inventory that the AppLovin service reads. By default that
 * is the fallback file; otherwise it is a temporary file that serve writes and names in the
 * applovin.ads property, which tearDown clears. Each test builds a fresh AppActivity and makes the
 * game's static call. It then idles the main looper so the posted ad load and precache run, and
 * only then inspects the dialog's views and clicks its buttons.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import dalrefen.puzzle.R;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Gives each test a fresh folder, deleted after the test, to hold the inventories that serve
     * writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property makes later tests read the default inventory again; a leftover
        // path would point into a deleted folder, so the read fails and every load answers no
        // fill.
        System.clearProperty("applovin.ads");
    }

    /**
     * readInventory reads the file again on every load, so a path set here takes effect at the
     * next dialog shown.
     */
    private void serve(String inventory) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), inventory.getBytes("UTF-8"));
        System.setProperty("applovin.ads", file.getPath());
    }

    private Dialog show(Runnable gameCall) {
        gameCall.run();
        // The show itself has already run, because runOnUiThread runs at once on the main thread;
        // idling delivers the ad callbacks the service posted, which the assertions below depend
        // on.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void exitDialogShowsTheServedAdAndExitKillsTheProcess() {
        // The default inventory's first entry is Block Builder, rated 4.5, which selects the star
        // sprite resource applovin_star_sprite_4_5.
        Dialog dialog = show(AppActivity::showExitDialog);

        assertTrue(dialog.isShowing());
        assertEquals("No impression to track", text(dialog, R.id.impressionStatusTextView));
        assertEquals("Block Builder", text(dialog, R.id.appTitleTextView));
        assertEquals("Stack the blocks and clear the rows.", text(dialog, R.id.appDescriptionTextView));
        assertEquals("Install", text(dialog, R.id.appDownloadButton));
        ImageView rating = dialog.findViewById(R.id.appRating);
        assertEquals(activity.getResources().getIdentifier("applovin_star_sprite_4_5", "drawable", "dalrefen.puzzle"),
                shadowOf(rating.getDrawable()).getCreatedFromResId());
        ViewGroup media = dialog.findViewById(R.id.mediaViewPlaceholder);
        // The placeholder holds the media view, and that view's only child is the VideoView given
        // the ad's video URI.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) media.getChildAt(0)).getChildAt(0));
        assertEquals("https://example.com/block-builder.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        click(dialog, R.id.exit_btn_ok);
        // OK on the exit dialog kills the process instead of finishing the activity; Robolectric
        // only records the kill, so the same activity can show another dialog.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        dialog = show(AppActivity::showExitDialog);
        click(dialog, R.id.exit_btn_cancel);
        assertFalse(dialog.isShowing());
    }

    /**
     * The service hands out inventory entries in turn, so the second show gets the next entry,
     * Color Match. Cancel only dismisses the dialog, while OK also finishes the activity.
     */
    private void assertConfirmGoesBack(Runnable gameCall) {
        Dialog dialog = show(gameCall);
        assertEquals("Block Builder", text(dialog, R.id.appTitleTextView));
        click(dialog, R.id.exit_btn_cancel);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = show(gameCall);
        assertEquals("Color Match", text(dialog, R.id.appTitleTextView));
        click(dialog, R.id.exit_btn_ok);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdDialogServesAdsInTurnAndConfirmGoesBack() {
        assertConfirmGoesBack(AppActivity::showNativeAdDialog);
    }

    @Test
    public void keyBackDialogServesAdsInTurnAndConfirmGoesBack() {
        assertConfirmGoesBack(AppActivity::showNativeAdKeyBackDialog);
    }

    @Test
    public void tappingTheAdOpensItsClickTargetOnlyOnceLoaded() {
        // There is no idle yet, so the dialog is showing but its ad has not loaded, and clicks on
        // the icon and the download button start nothing.
        AppActivity.showNativeAdDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.appIcon);
        click(dialog, R.id.appDownloadButton);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(getMainLooper()).idle();
        // Once loaded, the icon and the download button each start a view intent for the ad's
        // click URL.
        for (int id : new int[] {R.id.appIcon, R.id.appDownloadButton}) {
            click(dialog, id);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.com/block-builder", intent.getDataString());
        }
    }

    @Test
    public void adThatIsNotServedOrHasNoVideoLeavesTheViewsEmpty() throws Exception {
        String noVideo = "[{\"title\": \"T\", \"icon\": \"stubs/ad1.png\", \"rating\": 4.5, \"cta\": \"Go\"}]";
        // An empty array fails the load with no fill. An entry without a video key loads, but the
        // video precache fails. In both cases the views keep their defaults: an empty title,
        // Download on the button, a ColorDrawable rating and an empty media placeholder.
        for (String inventory : new String[] {"[]", noVideo}) {
            serve(inventory);
            Dialog dialog = show(AppActivity::showNativeAdDialog);
            assertEquals("", text(dialog, R.id.appTitleTextView));
            assertEquals("Download", text(dialog, R.id.appDownloadButton));
            assertTrue(((ImageView) dialog.findViewById(R.id.appRating)).getDrawable() instanceof ColorDrawable);
            assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.mediaViewPlaceholder)).getChildCount());
            click(dialog, R.id.exit_btn_cancel);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void ratingWithNoSpriteIsSwallowedByNativeAdDialogsOnly() throws Exception {
        // This serves a single entry with a full set of fields and a 4.2 rating, which the test's
        // name treats as a rating with no sprite.
        serve("[{\"title\": \"T\", \"icon\": \"stubs/ad1.png\", \"rating\": 4.2, \"cta\": \"Go\", \"video\": \"v.mp4\"}]");
        // Both native ad dialogs still show the title, leaving the button at Download.
        for (Runnable gameCall : new Runnable[] {AppActivity::showNativeAdDialog, AppActivity::showNativeAdKeyBackDialog}) {
            Dialog dialog = show(gameCall);
            assertEquals("T", text(dialog, R.id.appTitleTextView));
            assertEquals("Download", text(dialog, R.id.appDownloadButton));
        }

        AppActivity.showExitDialog();
        // On the exit dialog the failed sprite lookup throws Resources.NotFoundException out of
        // the looper idle that delivers the ad.
        assertThrows(Resources.NotFoundException.class, () -> shadowOf(getMainLooper()).idle());
    }
}
