/*
 * Robolectric tests of the user agreement dialog shown before login. Setting protocol URLs puts
 * the agreement dialog between init and login. Agreeing is remembered for later logins and for
 * listener calls, and with no URLs nothing is shown. Protocols are cleared after each test so the
 * shared SDK instance does not pass them on.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import com.sy.framework.platform.GameTest;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends GameTest {

    /**
     * Set by the listeners under test, to show whether acceptance was reported.
     */
    private boolean accepted;

    @After
    public void clearProtocols() {
        SYSDK.getInstance().setProtocols(null, null);
    }

    @Test
    public void loginWaitsForTheAgreementWhichIsRemembered() {
        SYSDK.getInstance().setProtocols("https://example.com/privacy", "https://example.com/user");
        // Accepts the init dialog; with protocols set, the agreement dialog comes up instead of
        // login.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("用户协议和隐私政策", title());
        Spanned text = (Spanned) ((TextView) shadowOf(dialog()).getView()).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // The links appear user agreement first, then privacy, which is the reverse of the
        // setProtocols argument order.
        assertEquals("https://example.com/user", links[0].getURL());
        assertEquals("https://example.com/privacy", links[1].getURL());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("模拟登录", title());

        allowLoginAgain();
        // With the agreement already accepted, a new login goes straight to the login dialog, and
        // showProtocolDialog calls its listener at once.
        SYSDKPlatform.getInstance().doLogin();
        assertEquals("模拟登录", title());
        SYSDK.getInstance().showProtocolDialog(null, () -> accepted = true);
        assertEquals(true, accepted);
    }

    @Test
    public void newDialogUsesTheDialogColours() {
        SYSDK.getInstance().setProtocols("https://example.com/privacy", "https://example.com/user");
        SYSDK.getInstance().setDialogMainColor(0xFF00AA00);
        SYSDK.getInstance().showProtocolDialogNew(null, () -> accepted = true);
        Button agree = dialog().getButton(AlertDialog.BUTTON_POSITIVE);
        // The agree button takes the main colour as its background and shows white text.
        assertEquals(0xFF00AA00, ((ColorDrawable) agree.getBackground()).getColor());
        assertEquals(Color.WHITE, agree.getCurrentTextColor());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, accepted);
    }

    @Test
    public void withoutUrlsNothingIsShownAndLoginGoesOn() {
        // Without URLs the listener is not called, and no agreement dialog replaces the init
        // dialog.
        SYSDK.getInstance().showProtocolDialog(null, () -> accepted = true);
        assertFalse(accepted);
        assertEquals("模拟初始化", title());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("模拟登录", title());
    }
}
