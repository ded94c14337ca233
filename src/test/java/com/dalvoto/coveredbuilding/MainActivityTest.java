/*
 * Tests, with Robolectric, MainActivity as the page sees it: permission denial at start, web view
 * settings and link routing, the loading dialog, back-key exit, clipboard, vibration, offline
 * start, event logging and lifecycle clean-up. Most tests start the game through GameTestBase with
 * the permissions already held. They then call JSBridge methods directly and check shadows of the
 * web view, toasts, dialogs, logs and system services. Tests that end the process read its exit
 * status through exitStatusOf.
 */
package com.dalvoto.coveredbuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainActivityTest extends GameTestBase {

    @Test
    public void deniedStartFinishesAndExitsWithOne() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // MainActivity asks for both permissions listed in GameTestBase.PERMISSIONS.
        assertEquals(2, request.requestedPermissions.length);

        // One denial out of two is enough: the activity finishes, exits with status 1 and never
        // creates the game web view.
        int status = exitStatusOf(() -> activity.onRequestPermissionsResult(request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertEquals(1, status);
        assertTrue(activity.isFinishing());
        assertNull(innerWebView(activity));
    }

    @Test
    public void gamePageReadsNoFilesAndOutsideLinksOpenInTheBrowser() {
        startGame();
        WebView web = innerWebView(activity);
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the game's own host loads in the web view. Any other host becomes an
        // ACTION_VIEW intent and leaves the last loaded URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://res.example/client/level2.html"));
        assertEquals("https://res.example/client/level2.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        assertEquals("https://res.example/client/level2.html", shadowOf(web).getLastLoadedUrl());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://elsewhere.example/page", opened.getDataString());
    }

    @Test
    public void closeLoginBgDismissesDialogAndRemovesBackgroundOnce() {
        startGame();
        assertTrue(activity.dialog.isShowing());
        bridge.closeLoginBg("{}");
        idle();
        assertFalse(activity.dialog.isShowing());
        assertNull(activity.findViewById(R.id.bg_login));

        // Shows the dialog again to check that a second closeLoginBg leaves it up, since the
        // background is already gone.
        activity.dialog.show();
        bridge.closeLoginBg("{}");
        idle();
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void backKeyHintsThenAsksAndExits() throws Exception {
        startGame();
        activity.onBackPressed();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        // Waits past the double-press window, so this press counts as a first press again and
        // opens no exit dialog.
        Thread.sleep(1600);
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);

        activity.onBackPressed();
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        // yes only closes the dialog and keeps the game running; no, below, finishes the activity
        // and exits with status 0.
        exit.findViewById(R.id.yes).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ExitDialog second = (ExitDialog) ShadowDialog.getLatestDialog();
        int status = exitStatusOf(() -> second.findViewById(R.id.no).performClick());
        assertEquals(0, status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clipboardIsReadToJsAndSetFromJs() {
        startGame();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "code \"42\""));
        // An empty callback name sends nothing to JavaScript.
        bridge.getClipboarTxt("");
        idle();
        assertNull(lastJs());
        bridge.getClipboarTxt("onClip");
        idle();
        // The clipboard text is passed as a quoted string literal, with its inner quotes escaped.
        assertEquals("javascript:onClip(\"code \\\"42\\\"\")", lastJs());

        bridge.setClipboarTxt("cb", "invite-7");
        assertEquals("invite-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // An empty text leaves the clipboard unchanged.
        bridge.setClipboarTxt("cb", "");
        assertEquals("invite-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vibratorVibratesHalfASecond() {
        startGame();
        bridge.vibrator("1");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void offlineStartShowsNetFailOnce() throws Exception {
        NetworkInfo online = setNetwork(null);
        try {
            startGame();
            String netFail = activity.getString(R.string.net_fail);
            // The net_fail toast comes from another thread, so waitFor polls for it. The 1.2
            // second wait afterwards checks that no second toast follows.
            waitFor(() -> ShadowToast.showedToast(netFail));
            int shown = ShadowToast.shownToastCount();
            Thread.sleep(1200);
            idle();
            assertEquals(shown, ShadowToast.shownToastCount());
        } finally {
            setNetwork(online);
        }
    }

    @Test
    public void eventsAndCodeConfigAreReported() {
        startGame();
        bridge.userRegister("{}");
        bridge.drawMoney("cb", "{\"money\":199}");
        bridge.codeCfg("cb", "{\"code\":\"A1\"}");
        String events = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventUtils")) {
            events += item.msg + "\n";
        }
        assertTrue(events, events.contains("register method=weixin success=true"));
        // For money 199, the reported amount is 1.
        assertTrue(events, events.contains("amount=1\n"));
        // codeCfg logs the raw JSON under the Game tag, prefixed with "JS info : ".
        assertTrue(ShadowLog.getLogsForTag("Game").stream().anyMatch(i -> i.msg.equals("JS info : {\"code\":\"A1\"}")));
    }

    @Test
    public void lifecyclePausesWebViewAndDestroyDeletesListedDownloads() throws Exception {
        startGame();
        controller.pause();
        assertTrue(shadowOf(innerWebView(activity)).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(innerWebView(activity)).wasOnResumeCalled());

        File download = File.createTempFile("game", ".apk");
        // Destroying the activity deletes the files listed in MainActivity.fdownlist.
        MainActivity.fdownlist.add(download.getPath());
        controller.pause().stop().destroy();
        assertFalse(download.exists());
    }
}
