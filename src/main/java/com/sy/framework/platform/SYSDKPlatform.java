/*
 * Forwards platform calls such as login, payment, exit, role updates and user queries to whichever
 * PlatformPlugin the PluginManager holds, looking it up again on every call. Login first passes
 * through a protocol dialog when the configuration asks for one, then through a two-second repeat
 * guard, before it reaches the plugin. The singleton is created on first use and registers itself
 * with PluginBridgeManager when it is constructed. Any call made while no platform plugin is
 * present throws a RuntimeException.
 */
package com.sy.framework.platform;

import com.s.core.base.PluginBridge;
import com.s.core.base.PluginBridgeManager;
import com.s.core.common.ConfigManager;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.sy.framework.SProtocolListener;
import com.sy.framework.SYSDK;

import java.util.Map;

/**
 * Platform功能门面类。单例模式。
 * 提供 Platform 所有功能的集成接口。也就是说，对外只暴露本类的方法。
 * <p>
 * 原理：
 * 依赖 PluginManager，通过 PluginManager 的 findPlugin 方法，得到 platform plugin。
 * <p>
 * 接口代理模式。本类对外提供 SIPlatformFinal 定义的接口，外部可以通过本类的实例直接访问 platform 各种功能方法。
 */
public final class SYSDKPlatform extends PluginBridge implements SIPlatformFinal {

  private static SYSDKPlatform instance;
  /**
   * Each construction registers this bridge with the bridge manager; getInstance constructs only
   * when no instance is stored yet.
   */
  public SYSDKPlatform() {
    PluginBridgeManager.getInstance().register(this);
  }

  /**
   * The plugin is not cached, so a plugin added after this bridge was created is still found. A
   * missing plugin throws here, so callers need no null checks.
   */
  private PlatformPlugin getPlugin() {
    PlatformPlugin plugin = (PlatformPlugin) PluginManager.getInstance().findPlugin(PlatformPlugin.class);
    if (plugin == null) {
      throw new RuntimeException("SPluginPlatform未初始化");
    }
    return plugin;
  }

  public static SYSDKPlatform getInstance() {
    if (instance == null) {
      instance = new SYSDKPlatform();
    }

    return instance;
  }

  @Override
  protected int getTag() {
    return MODULE_PLATFORM;
  }

  /* ========================= 实现 SIPlatformFinal 定义的接口 ======================================= */

  public void doLogin() {
    // When the dialog is shown, login happens only from onAccepted, so if the user never accepts,
    // no login is forwarded.
    if (ConfigManager.getInstance().shouldShowProtocol()) {
      SYSDK.getInstance().showProtocolDialog(null, new SProtocolListener() {
        @Override
        public void onAccepted() {
          login();
        }
      });
    } else {
      login();
    }
  }

  /**
   * Milliseconds of the last forwarded login. Starting at 0 lets the first call through, because
   * the current time is far beyond 2000.
   */
  protected long mLastTimeOfCallDoLoginMethod = 0;

  // 2 秒内重复调用登录将被忽略
  private void login() {
    // With a call forwarded at 10000, a call at 11500 gives 1500 and is dropped, and a call at
    // 12001 gives 2001 and passes. Dropped calls leave the timestamp as it was.
    if (System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod <= 2000) {
      return;
    }

    // The time is stored before the plugin call, so repeats within two seconds are dropped even if
    // doLogin throws.
    mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();
    this.getPlugin().doLogin();
  }

  public void doAccountSwitch() {
    this.getPlugin().doAccountSwitch();
  }

  public void onRoleLevelUpgrade(int level) {
    this.getPlugin().onRoleLevelUpgrade(level);
  }

  public void onRoleNameUpdate(String roleName) {
    this.getPlugin().onRoleNameUpdate(roleName);
  }

  public void doPay(Map<String, String> payParams) {
    this.getPlugin().doPay(payParams);
  }

  public void doExit() {
    this.getPlugin().doExit();
  }

  public void doAntiAddictionQuery() {
    this.getPlugin().doAntiAddictionQuery();
  }

  public void doEnterPlatform() {
    this.getPlugin().doEnterPlatform();
  }

  public void doShowCloseAccount() {
    this.getPlugin().doShowCloseAccount();
  }

  public void doShowDiscountGift(int id) {
    this.getPlugin().doShowDiscountGift(id);
  }

  public void doShowSuperStore(int id) {
    this.getPlugin().doShowSuperStore(id);
  }

  public void setRoleInfo(Map<String, String> roleInfo) {
    this.getPlugin().setRoleInfo(roleInfo);
  }

  public void setHoverButtonLocation(int location) {
    this.getPlugin().setHoverButtonLocation(location);
  }

  public void setHoverButtonHidden(Boolean hidden) {
    this.getPlugin().setHoverButtonHidden(hidden);
  }

  public Map<String, String> getUser() {
    return this.getPlugin().getUser();
  }

  public boolean isLogined() {
    // Any non-null user map counts as logged in, an empty one included.
    return getUser() != null;
  }

  /* ================ SIPlatform 透传接口 =============================== */
  public String getPlatformSDKVersion() {
    return this.getPlugin().getPlatformSDKVersion();
  }

  @Deprecated
  public boolean hasPlatformUserEnter() {
    return hasPlatformUserCenter();
  }

  public boolean hasPlatformUserCenter() {
    return this.getPlugin().hasPlatformUserCenter();
  }
}
