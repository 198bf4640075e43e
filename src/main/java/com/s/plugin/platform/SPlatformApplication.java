package com.s.plugin.platform;

import android.app.Application;

/**
 * 游戏需使用(或继承)的 Application，验收模式会检查
 */
public class SPlatformApplication extends Application {
}
