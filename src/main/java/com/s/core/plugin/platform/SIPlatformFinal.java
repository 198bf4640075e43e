/*
 * Declares what a game can ask of a platform plugin: login, account switch, payment, exit, role
 * updates, anti-addiction query, extra screens and floating-button placement. It also declares
 * queries for the user, the version and the user center.
 */
package com.s.core.plugin.platform;

import java.util.Map;

/**
 * Platform 对外的功能接口
 */
public interface SIPlatformFinal {

    void doLogin();

    void doAccountSwitch();

    void onRoleLevelUpgrade(int level);

    void onRoleNameUpdate(String roleName);

    void doPay(Map<String, String> payParams);

    void doExit();

    void doAntiAddictionQuery();

    void doEnterPlatform();

    void doShowCloseAccount();

    void doShowDiscountGift(int id);

    void doShowSuperStore(int id);

    void setRoleInfo(Map<String, String> roleInfo);

    void setHoverButtonLocation(int location);

    void setHoverButtonHidden(Boolean hidden);

    Map<String, String> getUser();

    String getPlatformSDKVersion();

    boolean hasPlatformUserCenter();
}
