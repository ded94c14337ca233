/*
 * Checks the login and share calls of the JS bridge through Robolectric shadows. Login starts an
 * activity for result and passes its user data back to JS. Share opens a four-item board whose
 * pick starts an ACTION_SEND intent, using the page set by shareUrl or the Defaultcontent
 * defaults.
 */
package com.dalvoto.coveredbuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalvoto.coveredbuilding.share.util.Defaultcontent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareLoginTest extends GameTestBase {

    @Test
    public void loginAnswersJsWithTheUserDataAndCancelAnswersNothing() throws Exception {
        startGame();
        bridge.login("onLogin", "{}");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled sign-in must run no JS at all.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(lastJs());

        bridge.login("onLogin", "{}");
        signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Li \"Lei\""));
        idle();
        // The name extra becomes a JSON object, and JSONObject.quote then turns that text into one
        // JS string literal, so the embedded quotes are escaped twice and the callback receives a
        // string, not an object.
        String user = new JSONObject().put("name", "Li \"Lei\"").toString();
        assertEquals("javascript:onLogin(" + JSONObject.quote(user) + ")", lastJs());
    }

    @Test
    public void shareSendsThePagePickedOnTheBoard() {
        startGame();
        bridge.shareUrl("cb", "{\"url\":\"https://res.example/invite\",\"title\":\"Come\",\"content\":\"Play with me\"}");
        bridge.share("cb", "{}");
        idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, board.getListView().getAdapter().getCount());
        // Item 1 is picked; the sent intent must carry the title, content and url given to
        // shareUrl.
        shadowOf(board).clickOnItem(1);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Come", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Play with me"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://res.example/invite"));
        // Compared exactly, leading space included.
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());

        bridge.share("cb", "{}");
        idle();
        board = ShadowAlertDialog.getLatestAlertDialog();
        // A configuration change on the activity must close an open board.
        activity.onConfigurationChanged(new Configuration());
        assertFalse(board.isShowing());
    }

    @Test
    public void shareBeforeShareUrlSendsTheDefaultPage() {
        startGame();
        bridge.share("cb", "{}");
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // With no shareUrl call first, the subject and link come from fixed defaults.
        assertEquals("这个游戏很好玩", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(Defaultcontent.url));
    }
}
