/*
 * Static hooks that forward each host Activity lifecycle and result callback unchanged to the
 * PluginManager singleton, with no logic of their own. The host must call each one from the
 * matching Activity method, because plugins see only what is forwarded here. Forwarding results
 * and new intents here is what lets plugins such as share channels receive them.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.s.core.plugin.PluginManager;

/**
 * 插件生命周期包装类
 * 
 * @see PluginManager
 */
public final class SPluginWrapper {
    
    /**
     * Activity.onStart()
     */
    public static final void onStart() {
        // Every method looks up the singleton on each call rather than caching it.
        PluginManager.getInstance().onStart();
    }
    
    /**
     * Activity.onPause()
     */
    public static final void onPause() {
        PluginManager.getInstance().onPause();
    }
    
    /**
     * Activity.onResume()
     */
    public static final void onResume() {
        PluginManager.getInstance().onResume();
    }
    
    /**
     * Activity.onStop()
     */
    public static final void onStop() {
        PluginManager.getInstance().onStop();
    }
    
    /**
     * Activity.onDestroy()
     */
    public static final void onDestroy() {
        PluginManager.getInstance().onDestroy();
    }
    
    /**
     * Activity.onRestart()
     */
    public static final void onRestart() {
        PluginManager.getInstance().onRestart();
    }
    
    /**
     * Activity.onNewIntent(Intent)
     */
    public static final void onNewIntent(Intent intent) {
        // The same Intent reference is passed on, so plugins see any extras the Activity received.
        PluginManager.getInstance().onNewIntent(intent);
    }
    
    /**
     * Activity.onActivityResult(int, int, Intent)
     */
    public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not filtered here; each plugin decides which codes it
        // handles.
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * android.app.Activity.onConfigurationChanged(Configuration)
     */
    public static final void onConfigurationChanged(Configuration newConfig) {
        // Forwarded so plugins can react to rotation or locale changes without their own Activity
        // hooks.
        PluginManager.getInstance().onConfigurationChanged(newConfig);
    }
    
    /**
     * Activity.onWindowFocusChanged(boolean)
     */
    public static final void onWindowFocusChanged(boolean hasFocus) {
        PluginManager.getInstance().onWindowFocusChanged(hasFocus);
    }
    
    /**
     * Activity.onSaveInstanceState(Bundle)
     */
    public static final void onSaveInstanceState(Bundle outState) {
        // Plugins can write their state into the same Bundle the Activity saves.
        PluginManager.getInstance().onSaveInstanceState(outState);
    }
    
    /**
     * Activity.onBackPressed()
     */
    public static final void onBackPressed() {
        // Only notification is forwarded; nothing here consumes the back press or stops the
        // Activity's default handling.
        PluginManager.getInstance().onBackPressed();
    }
    
    /**
     * Activity.onRequestPermissionsResult(int, String[], int[])
     */
    public static final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限申请
        PluginManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
