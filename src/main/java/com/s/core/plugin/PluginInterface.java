/*
 * Base class for plugins. It provides a no-op hook for attach, release and each Activity lifecycle
 * event that PluginManager forwards, so subclasses override only the hooks they need.
 */
package com.s.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 所有插件的基类；PluginManager 转发的生命周期默认不做处理
 */
public abstract class PluginInterface {

    /**
     * Called after PluginManager has stored the Activity, so PluginManager.getActivity already
     * returns it here.
     */
    protected void attach(Activity activity) {
    }

    protected void release() {
    }

    protected void onStart() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void onRestart() {
    }

    protected void onNewIntent(Intent intent) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onBackPressed() {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
