/*
 * Robolectric tests around the interstitial and its neighbours: when InterstitialHelperBase.show
 * runs its action for each ad state, that a thumbnail tap waits for the ad, that
 * AudioServiceReceiver clears the pending-restore flag, that the store link falls back to the web
 * address, and Glide's configured decode format.
 */
package com.mivorio.dev678166.app696087;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** An interstitial whose state and readiness the test sets. */
    static class TestInterstitial extends InterstitialHelperBase {
        final int state;
        final boolean ready;

        TestInterstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        /**
         * One flag drives canShow, isReady and isLoaded together, and load does nothing, so each
         * test fully fixes the helper's readiness.
         */
        @Override protected int getState() { return state; }
        @Override protected boolean canShow(Activity activity) { return ready; }
        @Override protected boolean isReady() { return ready; }
        @Override protected boolean isLoaded() { return ready; }
        @Override protected void load() { }
    }

    private static int[] runs(TestInterstitial interstitial) {
        // A one-element array lets the anonymous Runnable count its runs, since a local int could
        // not be changed from inside it.
        final int[] runs = {0};
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        return runs;
    }

    @Test
    public void thumbnailTapOpensThePhotoScreenThroughTheInterstitial() {
        TestInterstitial waitsForAd = new TestInterstitial(AdState.ON_SHOWN, true);
        InterstitialHelperBase appInterstitial = IntentLauncher.interstitial;
        // Swapped in before the activity is built; the finally block restores the shared static so
        // later tests see the app's interstitial.
        IntentLauncher.interstitial = waitsForAd;
        try {
            Gallery111893 gallery = Robolectric.buildActivity(Gallery111893.class).setup().get();
            ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0).performClick();
            // With ON_SHOWN and a ready ad, nothing starts until the ad reports it was shown.
            assertNull(shadowOf(gallery).getNextStartedActivity());
            waitsForAd.onShown();
            assertEquals(Gallery111893_Content.class.getName(),
                    shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        } finally {
            IntentLauncher.interstitial = appInterstitial;
        }
    }

    @Test
    public void actionRunsOnceWhenTheStateSays() {
        // BEFORE_SHOW and AFTER_SHOW run the action at once, and ON_SHOWN with no ready ad runs it
        // rather than waiting.
        assertEquals(1, runs(new TestInterstitial(AdState.BEFORE_SHOW, true))[0]);
        assertEquals(1, runs(new TestInterstitial(AdState.AFTER_SHOW, true))[0]);
        assertEquals(1, runs(new TestInterstitial(AdState.ON_SHOWN, false))[0]);

        TestInterstitial onShown = new TestInterstitial(AdState.ON_SHOWN, true);
        int[] shownRuns = runs(onShown);
        assertEquals(0, shownRuns[0]);
        // Under ON_SHOWN a failure does not release the action, and a second onShown must not run
        // it twice.
        onShown.onFailed();
        assertEquals(0, shownRuns[0]);
        onShown.onShown();
        onShown.onShown();
        assertEquals(1, shownRuns[0]);

        TestInterstitial onShownOrFailed = new TestInterstitial(AdState.ON_SHOWN_OR_FAILED, true);
        int[] failedRuns = runs(onShownOrFailed);
        assertEquals(0, failedRuns[0]);
        // Under ON_SHOWN_OR_FAILED the failure releases the action, and the later onShown adds no
        // second run.
        onShownOrFailed.onFailed();
        onShownOrFailed.onShown();
        assertEquals(1, failedRuns[0]);
    }

    @Test
    public void audioReceiverTakesThePausedItemWhileARestoreIsPending() {
        Application app = RuntimeEnvironment.getApplication();
        InterstitialHelperBase.pendingAudioRestore = true;
        // setClass addresses the broadcast to the receiver explicitly, and idling the main looper
        // delivers it.
        app.sendBroadcast(new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class)
                .putExtra("", AudioPlayback.AudioState.Paused.name()));
        ShadowLooper.idleMainLooper();
        // Receiving the Paused state while a restore is pending must clear the static flag.
        assertFalse(InterstitialHelperBase.pendingAudioRestore);
    }

    @Test
    public void storeLinkOpensTheStoreAppElseTheWebAddress() {
        Application app = RuntimeEnvironment.getApplication();
        new Market149282().runIntent(app);
        assertEquals("market://details?id=com.mivorio.dev678166.app696087",
                shadowOf(app).getNextStartedActivity().getDataString());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so only the browser registered for the web URI can take the
        // second attempt.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://play.google.com/store/apps/details?id=com.mivorio.dev678166.app696087"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        new Market149282().runIntent(app);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void glideAppliesTheConfiguredDecodeFormat() throws Exception {
        // Reads Glide's private decodeFormat field by reflection on the singleton that Glide.get
        // builds.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888,
                decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
    }
}
