/*
 * Base for platform plugins. It holds init, login, role and order state, gives default behavior
 * for the SIPlatformFinal requests, and turns platform results into callback codes. These codes go
 * to the game through the first registered bridge that implements SIPlatformFinal. Subclasses
 * supply config loading, payment and anti-addiction, and call the protected on... methods when the
 * platform answers. attach starts config loading once per init cycle, and release resets the state
 * for the next cycle.
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.core.base.PluginBridgeManager;
import com.s.core.common.CommonUtils;
import com.s.core.common.ConfigManager;
import com.s.core.common.Logger;
import com.s.core.model.InitParams;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.plugin.platform.floatwindow.RoleInfoManager;
import com.s.plugin.platform.model.OrderInfo;
import com.s.plugin.platform.model.RoleInfo;
import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道插件的基类：保存状态，把渠道结果回调给游戏
 */
public abstract class BasePlatform extends PlatformPlugin {

    /** 初始化是否成功 */
    protected boolean initialized = false;
    /** 初始化是否已开始 */
    protected boolean initStarted = false;
    /** 初始化结束前游戏是否已请求登录 */
    protected boolean loginRequested = false;
    protected RoleInfo roleInfo;
    protected OrderInfo orderInfo;

    /** 登录用户，未登录时为null */
    private Map<String, String> user;

    /**
     * 载入本地配置并开始渠道初始化
     */
    protected abstract void loadLocalConfig();

    /**
     * 订单已生成，开始渠道支付
     */
    protected abstract void onPayResult(OrderInfo orderInfo);

    protected abstract void showAntiAddiction();

    /**
     * @return 渠道应用信息(如 appkey)
     */
    public abstract Map<String, String> getAppInfo();

    @Override
    protected void attach(Activity activity) {
        // Runs loadLocalConfig only while initStarted is false. release clears that flag, so a
        // later attach starts over.
        if (!initStarted) {
            loadLocalConfig();
        }
    }

    @Override
    protected void release() {
        initialized = false;
        initStarted = false;
        loginRequested = false;
        // Clearing user makes getUser return null until the next login.
        user = null;
    }

    /**
     * @return 插件所附着的 Activity
     */
    protected Activity getActivity() {
        return PluginManager.getInstance().getActivity();
    }

    /**
     * @return 游戏的初始化参数
     */
    protected InitParams getGameInfo() {
        return ConfigManager.getInstance().getInitParams();
    }

    @Override
    public void doLogin() {
        Logger.i(getSdkName() + " doLogin");
    }

    @Override
    public void doAccountSwitch() {
        Logger.i(getSdkName() + " doAccountSwitch");
    }

    @Override
    public void doExit() {
        Logger.i(getSdkName() + " doExit");
    }

    @Override
    public void doEnterPlatform() {
        Logger.i(getSdkName() + " doEnterPlatform");
    }

    @Override
    public void doPay(Map<String, String> payParams) {
        // Saved before onPayResult so the subclass can also read the orderInfo field.
        orderInfo = new OrderInfo(payParams);
        onPayResult(orderInfo);
    }

    @Override
    public void doAntiAddictionQuery() {
        showAntiAddiction();
    }

    @Override
    public void setRoleInfo(Map<String, String> extraData) {
        roleInfo = new RoleInfo(extraData);
    }

    @Override
    public void onRoleLevelUpgrade(int level) {
        // Ignored until setRoleInfo has created roleInfo.
        if (roleInfo != null) {
            roleInfo.roleLevel = level;
        }
    }

    @Override
    public void onRoleNameUpdate(String roleName) {
        if (roleInfo != null) {
            roleInfo.roleName = roleName;
        }
    }

    @Override
    public void doShowCloseAccount() {
        // Default for platforms without this screen: a logged warning and a toast on the attached
        // Activity. A subclass overrides it to provide the screen.
        CommonUtils.showToast(getSdkName(), "该渠道不支持注销账号");
    }

    @Override
    public void doShowDiscountGift(int id) {
        CommonUtils.showToast(getSdkName(), "该渠道不支持优惠礼包(" + id + ")");
    }

    @Override
    public void doShowSuperStore(int id) {
        CommonUtils.showToast(getSdkName(), "该渠道不支持超级商城(" + id + ")");
    }

    @Override
    public void setHoverButtonLocation(int location) {
        // Forwarded to the RoleInfoManager singleton.
        RoleInfoManager.getInstance().setLocation(location);
    }

    @Override
    public void setHoverButtonHidden(Boolean hidden) {
        RoleInfoManager.getInstance().setHidden(hidden);
    }

    @Override
    public Map<String, String> getUser() {
        // Returns the map built in onLoginSuccess, which is the same map that was given to the
        // login callback.
        return user;
    }

    /**
     * @return 渠道是否重写了 doEnterPlatform (有用户中心)
     */
    @Override
    public boolean hasPlatformUserCenter() {
        try {
            // getMethod finds the public method, and getDeclaringClass names the most derived
            // class that declares it. A subclass that overrides doEnterPlatform yields its own
            // class and true; one that does not yields BasePlatform and false. The catch exists
            // only because the exception is checked.
            return getClass().getMethod("doEnterPlatform").getDeclaringClass() != BasePlatform.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    protected void onInitSuccess() {
        // 先取标记：游戏在初始化回调里调用的登录不算初始化前的请求
        boolean requested = loginRequested;
        // An empty map is sent, not null.
        callback(SYSDKListener.INIT_SUCCESS, new HashMap<String, String>());
        if (requested) {
            // 初始化前请求过登录，现在拉起登录
            doLogin();
        }
    }

    protected void onInitFailed(Map<String, String> params) {
        callback(SYSDKListener.INIT_FAILED, params);
    }

    /**
     * @param extraData 渠道用户信息(uid 等)，加上渠道名与应用信息作为登录用户
     */
    protected void onLoginSuccess(Map<String, String> extraData) {
        // Later puts win, so app info entries replace any key of the same name from extraData or
        // sdkName. Example: {uid=7} with app info {appkey=k} gives {uid=7, sdkName=<name>,
        // appkey=k}.
        user = new HashMap<String, String>(extraData);
        user.put("sdkName", getSdkName());
        user.putAll(getAppInfo());
        callback(SYSDKListener.LOGIN_SUCCESS, user);
    }

    protected void onLoginFailed(Map<String, String> params) {
        callback(SYSDKListener.LOGIN_FAILED, params);
    }

    protected void onSwitchAccountSuccess() {
        // Cleared before the callback so getUser already returns null inside it.
        user = null;
        callback(SYSDKListener.ACCOUNT_SWITCH_SUCCESS, new HashMap<String, String>());
    }

    protected void onPaySuccess() {
        callback(SYSDKListener.PAY_SUCCESS, new HashMap<String, String>());
    }

    protected void onPayFailed(Map<String, String> params) {
        callback(SYSDKListener.PAY_FAILED, params);
    }

    /**
     * @param result 2 已成年，1 未成年
     */
    protected void onAntiAddictionResult(int result) {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as text; for example, 2 becomes "2".
        params.put("result", String.valueOf(result));
        callback(SYSDKListener.ANTI_ADDICTION_RESULT, params);
    }

    protected void onGameExit() {
        callback(SYSDKListener.GAME_EXIT, new HashMap<String, String>());
    }

    protected void onChannelExit() {
        callback(SYSDKListener.CHANNEL_EXIT, new HashMap<String, String>());
    }

    /**
     * @param name 自定义功能名，放在 "name" 下
     */
    protected void sendCustomCallback(String name, Map<String, String> params) {
        Map<String, String> result = new HashMap<String, String>(params);
        // Copied first so the caller's map stays unchanged; any "name" key already in params is
        // replaced.
        result.put("name", name);
        callback(SYSDKListener.CUSTOM_CALLBACK, result);
    }

    private void callback(int code, Map<String, String> params) {
        // The bridge is looked up on every call, so a bridge registered after this plugin was
        // created is still found.
        PluginBridgeManager.getInstance().get(SIPlatformFinal.class)._callback(code, params);
    }
}
