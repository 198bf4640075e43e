/*
 * Sends the base plain-text share only to its fixed app package.
 */
package com.s.plugin.share.qq;

import com.s.plugin.share.channel.ShareChannel;

/**
 * QQ分享
 */
public class SShareQQ extends ShareChannel {

    public SShareQQ() {
        super("com.tencent.mobileqq");
    }
}
