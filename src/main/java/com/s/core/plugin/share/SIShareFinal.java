/*
 * Declares three ways to share: with the default type list, with one given type, or with a chosen
 * list of types.
 */
package com.s.core.plugin.share;

import java.util.Map;

/**
 * Share 对外的功能接口
 */
public interface SIShareFinal {

    void doShare(Map<String, Object> map);

    void doShare(Map<String, Object> map, int shareType);

    void doShare(Map<String, Object> map, int[] channelList);
}
