/*
 * Holds SDK-wide settings in one lazily created instance: the game's InitParams, the debug flag,
 * dialog colors, the reporting address with its spares, and the two protocol addresses. Other
 * classes read it directly: Logger checks debug, and NetworkReporter tries apiURL and then
 * spareURLs. The derived checks below decide whether reporting and the protocol dialog are active.
 * Apart from the dialog colors, fields have no defaults, so getters return null or false until
 * they are set.
 */
package com.s.core.common;

import android.graphics.Color;
import android.text.TextUtils;

import com.s.core.model.InitParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SDK 配置：初始化参数、调试、颜色、上报地址与协议地址
 */
public final class ConfigManager {

    private static ConfigManager instance;

    private InitParams initParams;
    private boolean debug;
    private int certificateColor;
    /** 弹框主色(按钮背景)，默认蓝色 */
    private int dialogColor = 0xFF2F80ED;
    /** 弹框按钮文字颜色，在主色上可读 */
    private int dialogTextColor = Color.WHITE;
    private String apiURL;
    private String[] spareURLs;
    private boolean overseas;
    private String privacyUrl;
    private String userUrl;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public InitParams getInitParams() {
        return initParams;
    }

    public void setInitParams(InitParams initParams) {
        this.initParams = initParams;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCertificateColor(int certificateColor) {
        this.certificateColor = certificateColor;
    }

    public int getDialogColor() {
        return dialogColor;
    }

    public void setDialogMainColor(int color) {
        this.dialogColor = color;
    }

    public int getDialogTextColor() {
        return dialogTextColor;
    }

    public String getApiURL() {
        return apiURL;
    }

    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    public String[] getSpareURLs() {
        return spareURLs;
    }

    public void setSpareURLs(String[] spareURLs) {
        // The array is stored as given, and NetworkReporter tries its entries in order after
        // apiURL.
        this.spareURLs = spareURLs;
    }

    public void setOverseas(boolean overseas) {
        this.overseas = overseas;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    /**
     * @return 设置了上报地址才上报
     */
    public boolean isReportEnabled() {
        // TextUtils.isEmpty treats null and "" alike, so an unset address turns reporting off.
        return !TextUtils.isEmpty(apiURL);
    }

    /**
     * @return 两个协议地址都设置了才显示协议
     */
    public boolean shouldShowProtocol() {
        return !TextUtils.isEmpty(privacyUrl) && !TextUtils.isEmpty(userUrl);
    }

    /**
     * @return 初始化参数中该键的 JSON 数组，没有或不是数组时为null
     */
    public JSONArray getJsonArray(String key) {
        // Example: the value ["a","b"] gives a two-element array. A missing key, an empty value,
        // or text such as abc that JSONArray rejects all give null.
        if (initParams == null || TextUtils.isEmpty(initParams.params.get(key))) {
            return null;
        }
        try {
            return new JSONArray(initParams.params.get(key));
        } catch (JSONException e) {
            return null;
        }
    }
}
