package com.s.core.plugin.share;

import com.s.core.plugin.PluginInterface;

/**
 * 分享插件
 */
public abstract class SharePlugin extends PluginInterface implements SIShareFinal {
}
