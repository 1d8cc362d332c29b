/*
 * Robolectric tests of when InterstitialHelper runs the caller's action under each AdState, and of
 * the audio receiver's record while an ad is up. The helper is the process-wide singleton, taken
 * from a viewer screen opened before each test, so its state carries across the calls within a
 * test. Here the ad appears as an AlertDialog that is closed with its positive button or
 * cancelled. The action only counts its runs.
 */
package com.mivorio.dev680484.app796669;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private Gallery151025_Content viewer;
    private InterstitialHelper helper;
    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    @Before
    public void openAScreenWithAds() {
        viewer = Robolectric.buildActivity(Gallery151025_Content.class).setup().get();
        helper = InterstitialHelper.getInstance(viewer);
    }

    /** Shows an ad under the state and returns how often the action ran before the ad ended. */
    private int showAndEnd(int adState, int button) {
        // Each show needs a freshly loaded ad. The state is set after loading, and runs is reset
        // so the count covers this show alone.
        helper.loadAd();
        helper.adState = adState;
        runs = 0;
        assertTrue(helper.showInterstitial(viewer, action));
        // The count at this point is how often the action ran before the ad ended, which is what
        // the method returns.
        int before = runs;
        AlertDialog ad = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (button == DialogInterface.BUTTON_POSITIVE) {
            ad.getButton(button).performClick();
        } else {
            ad.cancel();
        }
        // Waits until the dialog is gone so the ending callbacks, and any action they run, have
        // completed.
        TestHost.idleUntil(() -> !ad.isShowing());
        return before;
    }

    @Test
    public void theActionRunsOnceAtThePointThatTheAdStateChoosesAndAtOnceWithoutAnAd() {
        helper.loadAd();
        helper.adState = AdState.SKIP;
        // Under SKIP, showInterstitial returns false, shows no dialog and runs the action at once.
        assertFalse(helper.showInterstitial(viewer, action));
        assertEquals(1, runs);
        assertNull(ShadowAlertDialog.getLatestDialog());
        // CONTINUE_AT_ONCE runs the action during show. CONTINUE_ON_FINISH runs it after the
        // positive button but never after a cancel. CONTINUE_ON_DISMISS runs it after either
        // ending.
        assertEquals(1, showAndEnd(AdState.CONTINUE_AT_ONCE, DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, runs);
        assertEquals(0, showAndEnd(AdState.CONTINUE_ON_FINISH, DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, runs);
        assertEquals(0, showAndEnd(AdState.CONTINUE_ON_FINISH, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, runs);
        assertEquals(0, showAndEnd(AdState.CONTINUE_ON_DISMISS, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, runs);
        assertEquals(0, showAndEnd(AdState.CONTINUE_ON_DISMISS, DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, runs);

        // The last ad is used up: none is shown and the action runs at once.
        assertFalse(helper.showInterstitial(viewer, action));
        assertEquals(2, runs);
    }

    @Test
    public void theAudioReceiverRecordsThePausedItemOnlyWhileAnAdIsUp() {
        AudioItem earlier = new AudioItem();
        // currentAudio is static, so it is seeded with a known item to make any unwanted change
        // visible.
        InterstitialHelperBase.currentAudio = earlier;
        Intent paused = new Intent("").putExtra("", AudioService.State.Paused.name());
        // Before any ad is up, the paused broadcast must leave the recorded item as it was.
        LocalBroadcastManager.getInstance(viewer).sendBroadcast(paused);
        TestHost.idleUntil(() -> true);
        assertSame(earlier, InterstitialHelperBase.currentAudio);

        helper.loadAd();
        helper.showInterstitial(viewer, action);
        assertTrue(InterstitialHelperBase.audioPaused);
        LocalBroadcastManager.getInstance(viewer).sendBroadcast(paused);
        // The same broadcast, sent while audioPaused is up, must be recorded; the test waits for
        // the flag to fall before comparing.
        TestHost.idleUntil(() -> !InterstitialHelperBase.audioPaused);
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentAudio);
    }
}
