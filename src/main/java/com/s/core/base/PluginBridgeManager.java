/*
 * Keeps one process-wide list of PluginBridge objects that plugins look up by interface.
 * BasePlatform uses it to find the bridge implementing SIPlatformFinal and send results back to
 * the game.
 */
package com.s.core.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块桥管理：插件通过它找到对外的桥并回调游戏
 */
public final class PluginBridgeManager {

    private static PluginBridgeManager instance;

    private final List<PluginBridge> bridges = new ArrayList<PluginBridge>();

    private PluginBridgeManager() {
    }

    public static PluginBridgeManager getInstance() {
        if (instance == null) {
            instance = new PluginBridgeManager();
        }
        return instance;
    }

    public void register(PluginBridge bridge) {
        // Duplicates are not filtered, so a bridge registered twice appears twice in the list.
        bridges.add(bridge);
    }

    /**
     * @return 最先注册的、实现了该接口的桥，没有则为null
     */
    public PluginBridge get(Class<?> type) {
        for (PluginBridge bridge : bridges) {
            if (type.isInstance(bridge)) {
                return bridge;
            }
        }
        return null;
    }
}
