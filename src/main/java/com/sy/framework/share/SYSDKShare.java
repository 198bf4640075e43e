/*
 * Forwards share requests to the SharePlugin found through PluginManager, in three forms: the
 * share map alone, the map with one share type, or the map with a list of channels. The singleton
 * is created on first use and registers itself with PluginBridgeManager. Every call throws a
 * RuntimeException while no share plugin is present.
 */
package com.sy.framework.share;

import com.s.core.base.PluginBridge;
import com.s.core.base.PluginBridgeManager;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.core.plugin.share.SharePlugin;

import java.util.Map;

public final class SYSDKShare extends PluginBridge implements SIShareFinal {
  private static SYSDKShare instance;

  public SYSDKShare() {
    PluginBridgeManager.getInstance().register(this);
  }

  /**
   * The plugin is looked up again on each call and not kept, so a plugin added later is still
   * used.
   */
  private SharePlugin getPlugin() {
    SharePlugin plugin = (SharePlugin) PluginManager.getInstance().findPlugin(SharePlugin.class);
    if (plugin == null) {
      throw new RuntimeException("SPluginShare未初始化");
    }
    return plugin;
  }

  public static SYSDKShare getInstance() {
    if (instance == null) {
      instance = new SYSDKShare();
    }
    return instance;
  }

  @Override
  protected int getTag() {
    return MODULE_SHARE;
  }

  public void doShare(Map<String, Object> map) {
    this.getPlugin().doShare(map);
  }

  public void doShare(Map<String, Object> map, int shareType) {
    this.getPlugin().doShare(map, shareType);
  }

  public void doShare(Map<String, Object> map, int[] channelList) {
    this.getPlugin().doShare(map, channelList);
  }
}
