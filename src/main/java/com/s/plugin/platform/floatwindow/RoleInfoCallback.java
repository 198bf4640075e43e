/*
 * Callback that the floating button invokes on each click to request an account switch.
 */
package com.s.plugin.platform.floatwindow;

/**
 * 悬浮按钮的回调
 */
public interface RoleInfoCallback {

    void onSwitchAccount();
}
