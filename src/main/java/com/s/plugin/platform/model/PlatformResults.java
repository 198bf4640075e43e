/*
 * Builds failure callback parameters as a map with the message under "msg", with fixed messages
 * for login and payment failures.
 */
package com.s.plugin.platform.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道失败结果的回调参数
 */
public final class PlatformResults {

    private PlatformResults() {
    }

    /**
     * @return 失败说明放在 "msg" 下的参数
     */
    public static Map<String, String> failure(String msg) {
        // A new map is made on each call, so a caller that adds keys never changes another result.
        Map<String, String> params = new HashMap<String, String>();
        params.put("msg", msg);
        return params;
    }

    public static Map<String, String> loginFailed() {
        return failure("登录失败");
    }

    public static Map<String, String> payFailed() {
        return failure("支付失败");
    }
}
