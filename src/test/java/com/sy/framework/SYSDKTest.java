/*
 * Robolectric tests of SDK-wide rules. init rejects null parameters, and the debug flag controls
 * logging under the "SYSDK" tag. Results sent before a listener exists are held and delivered in
 * order, custom functions report back, and release unloads the share channels and resets init.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;

import com.sy.framework.platform.GameTest;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SYSDKTest extends GameTest {

    @Test
    public void initNeedsParamsAndDebugShowsInfoLines() {
        try {
            // Null parameters throw a RuntimeException with this message instead of returning.
            SYSDK.getInstance().init(game, null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("初始化参数为空", e.getMessage());
        }
        assertEquals("1.0.0", SYSDK.getInstance().getSDKVersion());

        SYSDK.getInstance().setDebug(false);
        // Cleared so that only the logs from the next call are counted.
        ShadowLog.clear();
        SYSDKPlatform.getInstance().doEnterPlatform();
        assertTrue(ShadowLog.getLogsForTag("SYSDK").isEmpty());
        SYSDK.getInstance().setDebug(true);
        SYSDKPlatform.getInstance().doEnterPlatform();
        assertFalse(ShadowLog.getLogsForTag("SYSDK").isEmpty());
    }

    @Test
    public void resultsBeforeTheListenerAreDeliveredInOrder() {
        SYSDKPlatform.getInstance().setListener(null);
        SYSDKPlatform.getInstance().doAntiAddictionQuery();
        // Answers the anti-addiction dialog while no listener is set, so its result has to wait.
        press(AlertDialog.BUTTON_POSITIVE);
        SYSDKPlatform.getInstance().callFunction("test");
        assertTrue(game.results.isEmpty());

        SYSDKPlatform.getInstance().setListener(game);
        // Setting the listener delivers both held results, with anti-addiction first and the
        // custom callback last.
        assertEquals(2, game.results.size());
        assertEquals(SYSDKListener.ANTI_ADDICTION_RESULT, (int) game.results.get(0).getKey());
        assertEquals(SYSDKListener.CUSTOM_CALLBACK, lastCode());
    }

    @Test
    public void customFunctionSendsItsCallback() {
        // "test" is supported and "missing" is not; the callback carries the name and status "1".
        assertTrue(SYSDKPlatform.getInstance().isFunctionSupported("test"));
        assertFalse(SYSDKPlatform.getInstance().isFunctionSupported("missing"));
        SYSDKPlatform.getInstance().callFunction("test");
        assertEquals(SYSDKListener.CUSTOM_CALLBACK, lastCode());
        assertEquals("test", lastParams().get("name"));
        assertEquals("1", lastParams().get("status"));
    }

    @Test
    public void releaseUnloadsTheShareChannelsAndEndsInit() {
        // Answers the init dialog first, so release acts on an SDK that has been initialised.
        press(AlertDialog.BUTTON_POSITIVE);
        SYSDK.getInstance().release();
        // With the channels unloaded, the share fails at once with the not-configured message.
        SYSDKShare.getInstance().doShare(new HashMap<>(), 100);
        assertEquals(SYSDKListener.SHARE_FAILED, lastCode());
        assertEquals("未配置分享参数?", lastParams().get("msg"));

        allowLoginAgain();
        // A login after release shows the init dialog again, since init has to run once more.
        SYSDKPlatform.getInstance().doLogin();
        assertEquals("模拟初始化", title());
    }
}
