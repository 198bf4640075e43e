/*
 * Sends the base plain-text share only to one fixed app package and adds nothing else.
 */
package com.s.plugin.share.facebook;

import com.s.plugin.share.channel.ShareChannel;

/**
 * Facebook分享
 */
public class SShareFacebook extends ShareChannel {

    public SShareFacebook() {
        super("com.facebook.katana");
    }
}
