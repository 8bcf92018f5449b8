/*
 * Tests InterstitialHelperBase through a subclass whose ad state and readiness are fixed at
 * construction, so no ad SDK is involved. runs() calls showAd, then onAdFailed, then onAdDismissed
 * twice, and records how many times the pending action has run after each call; the test compares
 * that trace for every timing constant. A second test drives the static audio fields through real
 * broadcasts to InterstitialHelperBase.AudioServiceReceiver.
 */
package com.mivorio.dev649829.app696300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

    /**
     * One ready flag answers isAdReady, isAdLoaded and canShowAd alike, so a test picks only the
     * timing and whether an ad can be shown.
     */
    private static final class TestHelper extends InterstitialHelperBase {
        private final int state;
        private final boolean ready;

        TestHelper(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isAdReady() {
            return ready;
        }

        @Override
        protected boolean isAdLoaded() {
            return ready;
        }

        @Override
        protected boolean canShowAd(Activity activity) {
            return ready;
        }
    }

    /** How many times the action has run after showAd, a failure, a dismissal and a second one. */
    private static String runs(int state, boolean ready) {
        // A one-element array lets the anonymous Runnable raise a count that the enclosing method
        // then reads.
        final int[] count = {0};
        TestHelper helper = new TestHelper(state, ready);
        // showAd is expected to return true exactly when the helper reports an ad as ready.
        assertEquals(ready, helper.showAd(new Runnable() {
            @Override
            public void run() {
                count[0]++;
            }
        }));
        // Reading the trace: "0 1 1 1" means showAd held the action back, the failure ran it, and
        // neither dismissal ran it again.
        String trace = "" + count[0];
        helper.onAdFailed();
        trace += " " + count[0];
        helper.onAdDismissed();
        trace += " " + count[0];
        // A second dismissal checks that the action never runs twice.
        helper.onAdDismissed();
        return trace + " " + count[0];
    }

    @Test
    public void actionRunsOnceAtTheTimingItsStateGives() {
        // This loop relies on the timing constants being consecutive ints from RUN_BEFORE_AD to
        // RUN_AFTER_DISMISS_OR_FAILURE; with no ad ready, every timing runs the action inside
        // showAd.
        for (int state = PendingActionTiming.RUN_BEFORE_AD; state <= PendingActionTiming.RUN_AFTER_DISMISS_OR_FAILURE; state++) {
            assertEquals("no ad ready, state " + state, "1 1 1 1", runs(state, false));
        }
        assertEquals("1 1 1 1", runs(PendingActionTiming.RUN_BEFORE_AD, true));
        assertEquals("1 1 1 1", runs(PendingActionTiming.RUN_WHEN_SHOWN, true));
        // RUN_AFTER_DISMISS skips the failure and waits for the first dismissal.
        assertEquals("0 0 1 1", runs(PendingActionTiming.RUN_AFTER_DISMISS, true));
        assertEquals("0 1 1 1", runs(PendingActionTiming.RUN_AFTER_DISMISS_OR_FAILURE, true));
    }

    private static void broadcastAudioState(Context context, String state) {
        // The intent names the receiver class explicitly, and idling the main looper delivers it
        // before the caller asserts.
        context.sendBroadcast(new Intent("").setClass(context, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioReceiverTakesThePausedItemOnlyWhilePending() {
        Context context = RuntimeEnvironment.getApplication();
        AudioItem earlier = new AudioItem();
        // These fields are static and survive the test, so it sets both of them itself.
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.audioPending = true;

        // A "Playing" state leaves both the pending flag and the item alone.
        broadcastAudioState(context, "Playing");
        assertTrue(InterstitialHelperBase.audioPending);
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        // The state and the item share the one (empty) extra name, so the item taken is null.
        broadcastAudioState(context, "Paused");
        assertFalse(InterstitialHelperBase.audioPending);
        assertNull(InterstitialHelperBase.currentAudioItem);

        // Once audioPending is cleared, a further "Paused" no longer replaces the item.
        InterstitialHelperBase.currentAudioItem = earlier;
        broadcastAudioState(context, "Paused");
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);
    }
}
