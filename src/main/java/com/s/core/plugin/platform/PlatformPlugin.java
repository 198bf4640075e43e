package com.s.core.plugin.platform;

import com.s.core.plugin.PluginInterface;

/**
 * 渠道插件
 */
public abstract class PlatformPlugin extends PluginInterface implements SIPlatformFinal {

    /**
     * @return 渠道名
     */
    public abstract String getSdkName();
}
