/*
 * Wraps a result message in a map under "msg". build returns the builder's own map, not a copy, so
 * later changes to that map show through.
 */
package com.s.plugin.share.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享回调参数：说明放在 "msg" 下
 */
public final class ShareTextBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    private ShareTextBuilder(String msg) {
        params.put("msg", msg);
    }

    public static ShareTextBuilder text(String msg) {
        return new ShareTextBuilder(msg);
    }

    public Map<String, String> build() {
        return params;
    }
}
