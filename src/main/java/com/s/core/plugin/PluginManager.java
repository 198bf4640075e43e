/*
 * Creates the plugins listed by class name, keys each one by its index in that list, and passes
 * the Activity and its lifecycle events to each of them. setup() must run before attach or any
 * event; until then the map is empty and every forward does nothing. CommonUtils and BaseShare
 * also use the attached Activity for their UI.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.common.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 插件管理：按类名表创建插件，并把 Activity 与生命周期交给每个插件
 */
public final class PluginManager {

    /**
     * 插件表(tag-类名)，未打包的插件跳过
     */
    private static final String[] PLUGIN_CLASSES = {
            "com.s.plugin.platform.SPlatformWrapper",
            "com.s.plugin.share.SShareWrapper"
    };

    private static PluginManager instance;

    /**
     * LinkedHashMap keeps table order, so forwarding and findPlugin visit plugins from index 0
     * upward; a skipped class leaves its index absent.
     */
    private final Map<Integer, PluginInterface> plugins = new LinkedHashMap<Integer, PluginInterface>();

    private Activity activity;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void setup() {
        // The index in PLUGIN_CLASSES is the tag getPlugin expects. For example, the share wrapper
        // stays tag 1 even when the platform wrapper class is not found.
        for (int tag = 0; tag < PLUGIN_CLASSES.length; tag++) {
            try {
                plugins.put(tag, (PluginInterface) Class.forName(PLUGIN_CLASSES[tag]).newInstance());
            } catch (ClassNotFoundException e) {
                Logger.w("插件未打包:" + PLUGIN_CLASSES[tag]);
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.e("插件创建失败:" + PLUGIN_CLASSES[tag]);
            }
        }
    }

    public void attach(Activity activity) {
        // Stored before forwarding so plugins that read getActivity in their attach hook already
        // see the new Activity.
        this.activity = activity;
        each(plugin -> plugin.attach(activity));
    }

    /**
     * @return attach 传入的 Activity
     */
    public Activity getActivity() {
        return activity;
    }

    public PluginInterface getPlugin(int tag) {
        // Returns null for a tag whose class was skipped or that lies outside the table.
        return plugins.get(tag);
    }

    public PluginInterface findPlugin(Class<?> type) {
        // The first plugin in table order that is an instance of type wins.
        for (PluginInterface plugin : plugins.values()) {
            if (type.isInstance(plugin)) {
                return plugin;
            }
        }
        return null;
    }

    public void release() {
        each(plugin -> plugin.release());
    }

    public void onStart() {
        each(plugin -> plugin.onStart());
    }

    public void onPause() {
        each(plugin -> plugin.onPause());
    }

    public void onResume() {
        each(plugin -> plugin.onResume());
    }

    public void onStop() {
        each(plugin -> plugin.onStop());
    }

    public void onDestroy() {
        each(plugin -> plugin.onDestroy());
    }

    public void onRestart() {
        each(plugin -> plugin.onRestart());
    }

    public void onNewIntent(Intent intent) {
        each(plugin -> plugin.onNewIntent(intent));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        each(plugin -> plugin.onActivityResult(requestCode, resultCode, data));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        each(plugin -> plugin.onConfigurationChanged(newConfig));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        each(plugin -> plugin.onWindowFocusChanged(hasFocus));
    }

    public void onSaveInstanceState(Bundle outState) {
        each(plugin -> plugin.onSaveInstanceState(outState));
    }

    public void onBackPressed() {
        each(plugin -> plugin.onBackPressed());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        each(plugin -> plugin.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    /**
     * Runs action on each plugin in table order on the calling thread; an exception from one
     * plugin stops the rest.
     */
    private void each(Consumer<PluginInterface> action) {
        for (PluginInterface plugin : plugins.values()) {
            action.accept(plugin);
        }
    }
}
