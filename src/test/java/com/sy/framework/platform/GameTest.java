package com.sy.framework.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sy.framework.SYSDK;
import com.sy.framework.example.GameActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches the README's game Activity and answers the demo channel's dialogs as a player would.
 * The SDK's singletons outlive a test, so each test starts past the 2 s login guard and ends by
 * releasing the plugins.
 */
public abstract class GameTest {

    protected GameActivity game;

    @Before
    public void launchGame() {
        allowLoginAgain();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void releaseSdk() {
        SYSDK.getInstance().release();
    }

    /** Forgets the last login call, so that the next one is not held by the 2 s guard. */
    protected static void allowLoginAgain() {
        SYSDKPlatform.getInstance().mLastTimeOfCallDoLoginMethod = 0;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static CharSequence title() {
        return shadowOf(dialog()).getTitle();
    }

    /** Presses a button of the newest dialog (AlertDialog.BUTTON_*). */
    protected static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the account into the login dialog and presses its success button. */
    protected static void login(String account) {
        ((EditText) shadowOf(dialog()).getView()).setText(account);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    protected int lastCode() {
        return game.results.get(game.results.size() - 1).getKey();
    }

    protected Map<String, String> lastParams() {
        return game.results.get(game.results.size() - 1).getValue();
    }
}
