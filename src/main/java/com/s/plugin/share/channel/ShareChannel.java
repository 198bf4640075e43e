/*
 * Base share channel that builds a plain-text send intent, limits it to the app package the
 * subclass supplies, and starts it for a result. init must run first, because doShare and
 * onActivityResult use the stored activity and shareType. Each outcome goes back as a share code
 * with a "msg" map, through the share plugin looked up in the bridge manager.
 */
package com.s.plugin.share.channel;

import android.app.Activity;
import android.content.Intent;

import com.s.core.base.PluginBridgeManager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.plugin.share.util.ShareTextBuilder;
import com.sy.framework.SYSDKListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分享渠道：把标题、文字和链接以文本分享交给渠道应用
 */
public abstract class ShareChannel {

    /**
     * Each request code is this base plus shareType, so a channel recognises only its own results.
     */
    private static final int REQUEST_CODE_BASE = 0x5300;

    /** 渠道的 socialId */
    public int shareType;
    protected Activity activity;
    /** 渠道配置，demo 时为null */
    protected JSONObject config;

    private final String packageName;

    /**
     * @param packageName 渠道应用的包名
     */
    protected ShareChannel(String packageName) {
        this.packageName = packageName;
    }

    public boolean init(Activity activity, int id, JSONObject config) {
        this.activity = activity;
        this.shareType = id;
        this.config = config;
        return true;
    }

    public void doShare(Map<String, Object> parameters, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        if (parameters.get("title") != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(parameters.get("title")));
        }
        StringBuilder text = new StringBuilder();
        // The text comes before the link, joined by a newline: text "Hi" and link "L" give "Hi"
        // and "L" on two lines. A link alone gives "L", and neither gives an empty text.
        for (String key : new String[]{"text", "link"}) {
            if (parameters.get(key) != null) {
                text.append(text.length() > 0 ? "\n" : "").append(parameters.get(key));
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // No activity resolves when the target package is not installed; the failure is reported
        // and nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback(SYSDKListener.SHARE_FAILED, "未安装分享应用:" + packageName);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_BASE + shareType);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_BASE + shareType) {
            return;
        }
        // Any other result code, such as RESULT_CANCELED, is reported as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            callback(SYSDKListener.SHARE_SUCCESS, "分享成功");
        } else {
            callback(SYSDKListener.SHARE_CANCEL, "分享取消");
        }
    }

    public void onNewIntent(Intent intent) {
    }

    private void callback(int code, String msg) {
        PluginBridgeManager.getInstance().get(SIShareFinal.class)._callback(code, ShareTextBuilder.text(msg).build());
    }
}
