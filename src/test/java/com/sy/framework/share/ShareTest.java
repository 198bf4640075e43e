/*
 * Checks how SYSDKShare routes a share: it starts the channel app for a result and turns that
 * result into a listener code, it offers a chooser of share types, it fails when a channel app or
 * share config is missing, and it holds callbacks made while no listener is set. Each test drives
 * the GameActivity from GameTest and reads the codes that activity records.
 */
package com.sy.framework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.GameTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends GameTest {

    private final SYSDKShare share = SYSDKShare.getInstance();
    /**
     * JUnit builds a new test instance for each test, so this map and its initializer are fresh
     * every time.
     */
    private final Map<String, Object> content = new HashMap<>();

    {
        content.put("title", "Come and play");
        content.put("text", "I reached level 5");
        content.put("link", "https://example.com/game");
    }

    private void installWechat() {
        // The resolve entry only takes effect for an intent that matches this action, type and
        // package.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ShareActivity";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void initWithShareConfig(String config) {
        Map<String, String> params = new HashMap<>();
        // A null config leaves the "share" key out entirely instead of storing a null value.
        if (config != null) {
            params.put("share", config);
        }
        SYSDK.getInstance().init(game, params);
    }

    @Test
    public void shareGoesToTheChannelAppAndItsResultComesBack() {
        installWechat();
        share.doShare(content, 100);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", started.intent.getPackage());
        assertEquals("Come and play", started.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text and the link are expected to be joined by a newline into one EXTRA_TEXT.
        assertEquals("I reached level 5\nhttps://example.com/game", started.intent.getStringExtra(Intent.EXTRA_TEXT));

        // This feeds the result back through the activity's result path, which the SDK maps to
        // SHARE_SUCCESS for RESULT_OK and to SHARE_CANCEL for RESULT_CANCELED.
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(SYSDKListener.SHARE_SUCCESS, lastCode());
        share.doShare(content, 101);
        started = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(SYSDKListener.SHARE_CANCEL, lastCode());
    }

    @Test
    public void choosersOfferAllOrTheGivenTypes() {
        share.doShare(content);
        assertEquals(6, shadowOf(dialog()).getItems().length);
        // No app is registered in this test, so choosing item 2 is expected to fail with a message
        // that names the missing package.
        shadowOf(dialog()).clickOnItem(2);
        assertEquals(SYSDKListener.SHARE_FAILED, lastCode());
        assertTrue(lastParams().get("msg").contains("com.tencent.mobileqq"));

        share.doShare(content, new int[]{102, 104});
        assertEquals("新浪微博", shadowOf(dialog()).getItems()[1]);
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("不支持或未配置104的分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelsFollowTheShareConfig() {
        initWithShareConfig(null);
        share.doShare(content, 104);
        assertTrue(lastParams().get("msg").contains("com.sina.weibo"));

        // This config only lists socialId 9, so type 100 is expected to fail as unconfigured.
        initWithShareConfig("[{\"socialId\":9}]");
        share.doShare(content, 100);
        assertEquals(SYSDKListener.SHARE_FAILED, lastCode());
        assertEquals("未配置分享参数?", lastParams().get("msg"));
    }

    @Test
    public void queuedCallbacksReachTheListenerOnce() {
        initWithShareConfig("[{\"socialId\":9}]");
        share.setListener(null);
        for (int i = 0; i < 3; i++) {
            share.doShare(content, 100);
        }
        try {
            // The throwing listener's exception is expected to reach this call, so setListener
            // evidently delivers queued callbacks synchronously.
            share.setListener((code, params) -> { throw new IllegalStateException(); });
        } catch (IllegalStateException expected) {
        }
        List<Integer> codes = new ArrayList<>();
        share.setListener((code, params) -> {
            if (codes.add(code) && codes.size() == 1) {
                share.doShare(content, 100);
            }
        });
        // Three shares were queued, and one more is started from inside the listener. For the
        // total to be 3, the throwing listener must have taken at least one queued callback, and
        // that callback must not be delivered again.
        assertEquals(3, codes.size());
    }
}
