/*
 * Sends the base plain-text share only to its fixed app package.
 */
package com.s.plugin.share.sina;

import com.s.plugin.share.channel.ShareChannel;

/**
 * 新浪微博分享
 */
public class SShareSina extends ShareChannel {

    public SShareSina() {
        super("com.sina.weibo");
    }
}
