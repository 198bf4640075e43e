package com.sy.framework;

import java.util.Map;

/**
 * 游戏接收SDK结果的回调
 */
public interface SYSDKListener {

    /** 分享成功 */
    int SHARE_SUCCESS = 0;
    /** 分享失败 */
    int SHARE_FAILED = 1;
    /** 分享取消 */
    int SHARE_CANCEL = 2;

    /** 初始化成功 */
    int INIT_SUCCESS = 100;
    /** 初始化失败 */
    int INIT_FAILED = 101;
    /** 登录成功 */
    int LOGIN_SUCCESS = 102;
    /** 登录失败 */
    int LOGIN_FAILED = 103;
    /** 切换账号成功 */
    int ACCOUNT_SWITCH_SUCCESS = 104;
    /** 支付成功 */
    int PAY_SUCCESS = 105;
    /** 支付失败 */
    int PAY_FAILED = 106;
    /** 游戏退出(游戏显示自己的退出框) */
    int GAME_EXIT = 107;
    /** 渠道退出(渠道已确认退出) */
    int CHANNEL_EXIT = 108;
    /** 防沉迷查询结果 */
    int ANTI_ADDICTION_RESULT = 109;
    /** 自定义回调 */
    int CUSTOM_CALLBACK = 110;

    /**
     * @param code   回调码
     * @param params 回调参数
     */
    void onCallBack(int code, Map<String, String> params);
}
