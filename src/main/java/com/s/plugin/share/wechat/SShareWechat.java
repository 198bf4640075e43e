/*
 * Sends the base plain-text share only to its fixed app package.
 */
package com.s.plugin.share.wechat;

import com.s.plugin.share.channel.ShareChannel;

/**
 * 微信分享
 */
public class SShareWechat extends ShareChannel {

    public SShareWechat() {
        super("com.tencent.mm");
    }
}
