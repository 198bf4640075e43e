/*
 * Robolectric tests of the demo platform plugin, whose init, login, account switch, pay, exit and
 * anti-addiction steps are dialogs answered with press. Each test starts from the game activity's
 * init dialog. It checks the result codes and parameters the game receives, the stored user, the
 * toasts, and the floating button that setRoleInfo adds to the decor view. The checking-mode test
 * rewrites a config file on external storage, releases the SDK and relaunches the activity so that
 * init reads the file, then restores it.
 */
package com.sy.framework.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.s.plugin.platform.SPlatformApplication;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.example.GameActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoPlatformTest extends GameTest {

    private final SYSDKPlatform platform = SYSDKPlatform.getInstance();

    /**
     * Accepts the init dialog, then logs in with the given account.
     */
    private void initAndLogin(String account) {
        press(AlertDialog.BUTTON_POSITIVE);
        login(account);
    }

    /**
     * Counts every dialog shown so far with that title, dismissed ones included, so a repeated
     * dialog raises the count.
     */
    private static long shownDialogs(String title) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> title.contentEquals(shadowOf((AlertDialog) d).getTitle())).count();
    }

    /**
     * Returns the first Button among the decor view's direct children, which is where
     * RoleInfoManager adds the floating button; returns null when there is none.
     */
    private Button floatingButton() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof Button) {
                return (Button) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void initDialogAnswersAndLoginAskedBeforeInitFollowsIt() {
        assertEquals("模拟初始化", title());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SYSDKListener.INIT_FAILED, lastCode());
        assertEquals("初始化失败", lastParams().get("msg"));

        // A login before a successful init brings the init dialog back.
        platform.doLogin();
        assertEquals("模拟初始化", title());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SYSDKListener.INIT_SUCCESS, lastCode());
        assertEquals("模拟登录", title());
        // The login that was asked for before init opens only one login dialog.
        assertEquals(1, shownDialogs("模拟登录"));
    }

    @Test
    public void loginKeepsTheAccountAndReportsFailure() {
        Bundle metaData = new Bundle();
        metaData.putString("appkey", "key-1");
        // Puts an appkey into the app's manifest metadata, and getUser reports it back.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = metaData;
        assertFalse(platform.isLogined());
        // Surrounding spaces are trimmed from the account before it is stored as uid.
        initAndLogin(" player1 ");
        assertEquals(SYSDKListener.LOGIN_SUCCESS, lastCode());
        assertEquals("player1", platform.getUser().get("uid"));
        assertEquals("demo", platform.getUser().get("sdkName"));
        assertEquals("key-1", platform.getUser().get("appkey"));
        assertTrue(platform.isLogined());

        allowLoginAgain();
        platform.doLogin();
        // The login dialog is prefilled with the last account.
        assertEquals("player1", ((EditText) shadowOf(dialog()).getView()).getText().toString());
        int results = game.results.size();
        // A blank account only shows a toast and sends no result.
        login("  ");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals(results, game.results.size());

        allowLoginAgain();
        platform.doLogin();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SYSDKListener.LOGIN_FAILED, lastCode());
        assertEquals("登录失败", lastParams().get("msg"));
    }

    @Test
    public void loginCalledAgainWithinTwoSecondsIsIgnored() {
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shownDialogs("模拟登录"));
        platform.doLogin();
        assertEquals(1, shownDialogs("模拟登录"));
        // Moving the last call time back 2001 ms, just past the two-second window, lets the next
        // login through.
        platform.mLastTimeOfCallDoLoginMethod = System.currentTimeMillis() - 2001;
        platform.doLogin();
        assertEquals(2, shownDialogs("模拟登录"));
    }

    @Test
    public void accountSwitchFromCallAndFloatingButton() {
        initAndLogin("player1");
        platform.doAccountSwitch();
        assertEquals("模拟切换账号", title());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SYSDKListener.ACCOUNT_SWITCH_SUCCESS, lastCode());
        // A switch clears the user and reopens login.
        assertNull(platform.getUser());
        assertEquals("模拟登录", title());
        login("player2");

        // Setting role info after login is what attaches the floating button.
        platform.setRoleInfo(new HashMap<>());
        floatingButton().performClick();
        assertEquals("模拟悬浮窗切换账号", title());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("切换账号失败，不作处理", ShadowToast.getTextOfLatestToast());
        // Declining the switch from the button sends nothing new, so the last code is still
        // player2's LOGIN_SUCCESS.
        assertEquals(SYSDKListener.LOGIN_SUCCESS, lastCode());
    }

    @Test
    public void payReportsSuccessAndFailure() {
        initAndLogin("player1");
        // An empty order map is accepted, and every order field keeps its default.
        platform.doPay(new HashMap<>());
        assertEquals("模拟支付", title());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SYSDKListener.PAY_SUCCESS, lastCode());
        platform.doPay(new HashMap<>());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SYSDKListener.PAY_FAILED, lastCode());
        assertEquals("支付失败", lastParams().get("msg"));
    }

    @Test
    public void exitByGameOrChannelAndCancel() {
        platform.doExit();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SYSDKListener.GAME_EXIT, lastCode());
        platform.doExit();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(SYSDKListener.CHANNEL_EXIT, lastCode());
        int results = game.results.size();
        platform.doExit();
        // The neutral button cancels the exit and sends no result.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(results, game.results.size());
    }

    @Test
    public void antiAddictionAdultOrMinor() {
        platform.doAntiAddictionQuery();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SYSDKListener.ANTI_ADDICTION_RESULT, lastCode());
        assertEquals("2", lastParams().get("result"));
        platform.doAntiAddictionQuery();
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("1", lastParams().get("result"));
    }

    @Test
    public void roleInfoUpdatesAndFloatingButton() {
        initAndLogin("player1");
        platform.setRoleInfo(new HashMap<>());
        Button button = floatingButton();
        assertEquals(View.VISIBLE, button.getVisibility());
        platform.onRoleLevelUpgrade(12);
        assertEquals("角色等级升级到12级了", ShadowToast.getTextOfLatestToast());
        platform.onRoleNameUpdate("Hero");
        assertEquals("角色名更新为Hero", ShadowToast.getTextOfLatestToast());
        // Location 3 is LOCATION_RIGHT_BOTTOM, which update turns into right and bottom gravity.
        platform.setHoverButtonLocation(3);
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        platform.setHoverButtonHidden(true);
        assertEquals(View.GONE, button.getVisibility());
        // RoleInfoManager is held in a static field, so the hidden flag is reset to keep it from
        // carrying into later tests.
        platform.setHoverButtonHidden(false);
    }

    @Test
    public void platformCentreAndFacts() {
        platform.doEnterPlatform();
        assertEquals("平台中心", title());
        assertTrue(platform.hasPlatformUserCenter());
        assertEquals("2.1", platform.getPlatformSDKVersion());
    }

    @Test
    public void pagesTheDemoLacksOnlyToast() {
        platform.doShowCloseAccount();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不支持"));
        // The toast text includes the argument, for example "(7)".
        platform.doShowDiscountGift(7);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("(7)"));
        platform.doShowSuperStore(9);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("(9)"));
    }

    /**
     * Writes SDemo/config.json on external storage, releases the SDK and builds a new game
     * activity, whose init then applies the file.
     */
    private GameActivity relaunchWithConfig(String json) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "SDemo");
        dir.mkdirs();
        Files.write(new File(dir, "config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        SYSDK.getInstance().release();
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    @Config(application = SPlatformApplication.class)
    public void checkingModeShowsTheDetails() throws Exception {
        // Reassigned so that later helper calls and results refer to the relaunched activity.
        game = relaunchWithConfig("{\"checking\":true}");
        try {
            assertEquals("模拟初始化(验收模式)", title());
            assertTrue(message().contains("游戏名:Demo Game"));
            // The application class is reported as correct, which depends on the @Config
            // application above.
            assertTrue(message().contains("Application:正确"));
            initAndLogin("player1");
            Map<String, String> order = new HashMap<>();
            order.put("productName", "Gems");
            order.put("count", "3");
            order.put("price", "6");
            order.put("payType", "1");
            platform.doPay(order);
            assertEquals("模拟支付(验收模式)", title());
            assertTrue(message().contains("名称:Gems"));
            // The amount is count times price: 3 × 6 = 18.
            assertTrue(message().contains("金额:18"));
            // payType 1 is the monthly card in OrderInfo's table.
            assertTrue(message().contains("类型:月卡(1)"));
            press(AlertDialog.BUTTON_POSITIVE);
            Map<String, String> role = new HashMap<>();
            role.put("roleName", "Hero");
            role.put("roleLevel", "5");
            // "1" makes isNewRole true, and the dialog shows it as 新角色.
            role.put("isNewRole", "1");
            platform.setRoleInfo(role);
            assertEquals("设置角色信息(验收模式)", title());
            assertTrue(message().contains("角色名:Hero"));
            assertTrue(message().contains("角色等级:5"));
            assertTrue(message().contains("新角色"));
        } finally {
            // Runs even when an assertion fails: it turns checking off in the file and relaunches.
            relaunchWithConfig("{\"checking\":false}");
        }
    }
}
