/*
 * Runs start-up end to end. A launcher intent opens the splash, which starts MainActivity after 4
 * seconds; MainActivity's permission request is then granted by hand, and the loading dialog and
 * game URL that follow are checked. The printed line is for the reader, and the asserts pin the
 * same facts.
 */
package com.dalvoto.coveredbuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalvoto.coveredbuilding.ads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** Plays the launcher: starts the app as a phone would and prints what is then on screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Built from the launcher intent, so the splash gets the same action and category as a
        // start from the phone's launcher.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Robolectric gives no permission answer by itself, so the test grants what was asked and
        // calls onRequestPermissionsResult with every result granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] grants = new int[request.requestedPermissions.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        shadowOf(Looper.getMainLooper()).idle();

        // innerWebView stays null until the game view exists, so url is null if start-up stopped
        // early.
        String url = GameTestBase.innerWebView(main) == null ? null
                : shadowOf(GameTestBase.innerWebView(main)).getLastLoadedUrl();
        System.out.println("On screen: " + main.getClass().getSimpleName()
                + ", loading dialog up: " + main.dialog.isShowing() + ", web view loaded: " + url);
        assertTrue(splash.isFinishing());
        assertTrue(main.dialog.isShowing());
        // The loaded URL must be the default page followed by a query made only of digits.
        assertTrue(url, url.matches("https://res\\.example/client/index\\.html\\?\\d+"));
    }
}
