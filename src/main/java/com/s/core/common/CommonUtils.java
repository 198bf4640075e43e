/*
 * Static helpers that pull the host out of an address string and warn through the log plus a toast
 * on the attached Activity.
 */
package com.s.core.common;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.s.core.plugin.PluginManager;

/**
 * 通用工具
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @return 地址中的主机名，解析不出时为null
     */
    public static String getHost(String url) {
        // Uri.parse does not validate its input, so text without an authority such as abc yields
        // null instead of an exception.
        return Uri.parse(url).getHost();
    }

    /**
     * 在插件所附着的 Activity 上提示，并以 tag 记日志
     */
    public static void showToast(String tag, String msg) {
        Logger.w(tag + ": " + msg);
        Activity activity = PluginManager.getInstance().getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
