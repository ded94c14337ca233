/*
 * Tests, with Robolectric, the ads the page drives through the JS bridge: banner, feed,
 * interstitial, reward video and full-screen video in the express container, closing and dislike,
 * and the splash screen's hand-off to MainActivity. Most tests start the game and wait until
 * AdsHelper has preloaded every ad. They then call a bridge method with a JSON options string and
 * check the container's child count and gravity, the dialogs shown, or the JavaScript called back.
 * Timed ad behaviour is driven by advancing the main looper by whole seconds.
 */
package com.dalvoto.coveredbuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalvoto.coveredbuilding.ads.AdsHelper;
import com.dalvoto.coveredbuilding.ads.SplashActivity;
import com.dalvoto.coveredbuilding.ads.util.UITools;
import com.dalvoto.coveredbuilding.ads.view.DislikeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AdsTest extends GameTestBase {

    /** Starts the game and waits for MainActivity's own preloading of every ad. */
    private ViewGroup startWithAds() throws InterruptedException {
        startGame();
        final AdsHelper ads = AdsHelper.getInstance();
        // Ad loads finish on other threads, so this polls the four AdsHelper fields by reflection
        // until each holds an ad.
        waitFor(() -> field(ads, "bannerView") != null && field(ads, "nativeView") != null
                && field(ads, "interView") != null && field(ads, "mttRewardVideoAd") != null);
        return activity.findViewById(R.id.express_container);
    }

    private static int gravity(View container) {
        // Assumes the container's parent is a FrameLayout; otherwise the cast throws.
        return ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity;
    }

    private void idleFor(int seconds) {
        // Advances the paused main looper's clock and runs every task that falls due within that
        // many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerIsPlacedByPosition() throws Exception {
        ViewGroup container = startWithAds();
        // position 1 gives TOP, position 2 gives CENTER, and no position gives BOTTOM. Each show
        // replaces the previous ad, so the child count stays 1.
        bridge.bannerAd("cb", "{\"position\":1}");
        assertEquals(1, container.getChildCount());
        assertEquals(Gravity.TOP, gravity(container));
        idle();
        bridge.bannerAd("cb", "{\"position\":2}");
        assertEquals(Gravity.CENTER, gravity(container));
        idle();
        bridge.bannerAd("cb", "{}");
        assertEquals(Gravity.BOTTOM, gravity(container));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void feedIsPlacedWithDownloadButtonAndFallsBackToBanner() throws Exception {
        ViewGroup container = startWithAds();
        View download = activity.findViewById(R.id.btn_down);
        // Shown as-is, a feed ad must not have the 257 dp banner height; the fallback below must
        // have it.
        int bannerHeight = UITools.dp2px(activity, 257);
        bridge.nativeExpressAd("cb", "{\"position\":2}");
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).getLayoutParams().height != bannerHeight);
        assertEquals(Gravity.CENTER, gravity(container));
        assertEquals(View.VISIBLE, download.getVisibility());

        AdsHelper ads = AdsHelper.getInstance();
        // Runs main-looper tasks one at a time until the shown feed ad has left nativeView. The
        // next call then finds no feed ad and must show the banner in its place.
        while (field(ads, "nativeView") != null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        bridge.nativeExpressAd("cb", "{\"position\":1}");
        assertEquals(1, container.getChildCount());
        assertEquals(bannerHeight, container.getChildAt(0).getLayoutParams().height);
        assertEquals(View.VISIBLE, download.getVisibility());
    }

    @Test
    public void interstitialEmbedsAtTheBottomOrPopsUp() throws Exception {
        ViewGroup container = startWithAds();
        // position 3 embeds the interstitial at the bottom, while position 2 opens it as a plain
        // Dialog.
        bridge.interactionAd("cb", "{\"position\":3}");
        assertEquals(1, container.getChildCount());
        assertEquals(Gravity.BOTTOM, gravity(container));
        idle();

        bridge.interactionAd("cb", "{\"position\":2}");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(Dialog.class, popup.getClass());
        assertTrue(popup.isShowing());
    }

    @Test
    public void rewardVideoCallsJsBackWhenItCloses() throws Exception {
        startWithAds();
        bridge.rewardVideoAd("onReward", "{}");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing is called back while the video plays; after 4 seconds it closes and onReward is
        // called with no arguments.
        assertNull(lastJs());
        idleFor(4);
        assertEquals("javascript:onReward()", lastJs());
    }

    @Test
    public void rewardVideoLeftEarlyCallsNothingBack() throws Exception {
        startWithAds();
        bridge.rewardVideoAd("onReward", "{}");
        idle();
        // Leaving with back before the 4 seconds pass must call no JavaScript back.
        ShadowDialog.getLatestDialog().onBackPressed();
        idleFor(4);
        assertNull(lastJs());
    }

    @Test
    public void interstitialReloadFailingAfterTheGameClosesIsQuiet() throws Exception {
        startWithAds();
        bridge.interactionAd("cb", "{\"position\":3}");
        // Takes the network away so the reload after destroy fails; the test passes if nothing
        // throws.
        NetworkInfo online = setNetwork(null);
        try {
            controller.pause().stop().destroy();
            idle();
        } finally {
            setNetwork(online);
        }
    }

    @Test
    public void fullVideoLoadsAndShowsAtOnce() throws Exception {
        startWithAds();
        bridge.fullVideoAd("cb", "{}");
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        idleFor(4);
        assertFalse(video.isShowing());
    }

    @Test
    public void closeAdEmptiesContainerAndHidesButton() throws Exception {
        ViewGroup container = startWithAds();
        bridge.nativeExpressAd("cb", "{\"position\":3}");
        // closeAd removes the ad and sets the download button, which the feed ad made visible, to
        // INVISIBLE.
        bridge.closeAd("{}");
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_down).getVisibility());
    }

    @Test
    public void dislikeOfAShownAdEmptiesContainer() throws Exception {
        ViewGroup container = startWithAds();
        bridge.bannerAd("cb", "{\"position\":1}");
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        DislikeDialog dislike = (DislikeDialog) ShadowDialog.getLatestDialog();
        // The dialog's content is the ListView itself, the first child of android.R.id.content.
        ListView reasons = (ListView) ((ViewGroup) dislike.findViewById(android.R.id.content)).getChildAt(0);
        reasons.performItemClick(null, 0, 0);
        assertEquals(0, container.getChildCount());
        assertFalse(dislike.isShowing());
    }

    @Test
    public void splashGoesOnToMainActivityOnceOnSkipOrReturn() {
        // Covers both ways out of the splash: clicking child 1 of the splash ad, and the activity
        // going to the background and coming back.
        ActivityController<SplashActivity> skipped = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ViewGroup ad = (ViewGroup) ((ViewGroup) skipped.get().findViewById(R.id.splash_container)).getChildAt(0);
        ad.getChildAt(1).performClick();
        assertMainStartedOnce(skipped.get());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        left.pause().stop().restart().start().resume();
        assertMainStartedOnce(left.get());
    }

    @Test
    public void splashWithNoNetworkGoesOnToMainActivityOnce() {
        // With no network, the splash must still move on within 4 seconds.
        NetworkInfo online = setNetwork(null);
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            idleFor(4);
            assertMainStartedOnce(splash.get());
        } finally {
            setNetwork(online);
        }
    }

    private void assertMainStartedOnce(SplashActivity splash) {
        // Checks that MainActivity started first and that the splash is finishing. It then idles 5
        // more seconds to prove no second start follows from a task still pending.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        idleFor(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
