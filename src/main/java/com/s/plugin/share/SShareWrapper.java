/*
 * Loads share channels by matching configured JSON entries against a fixed socialId-to-class
 * table, creating each class by reflection and keeping only the channels whose init succeeds in
 * the shares list. The onNewIntent and onActivityResult calls are passed on to every loaded
 * channel, and release empties the list. Each doShare overload first calls the base implementation
 * and then checks that at least one channel is loaded. Only the single-type overload goes further:
 * it maps the type code to a socialId and hands the share to the matching channel. loadShares must
 * run before doShare, since shares starts empty.
 */
package com.s.plugin.share;

import android.app.Activity;
import android.content.Intent;

import com.s.core.common.CommonUtils;
import com.s.core.common.ConfigManager;
import com.s.core.common.Logger;
import com.s.core.base.PluginBridgeManager;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.share.BaseShare;
import com.s.core.plugin.share.SIShareFinal;
import com.s.plugin.share.channel.ShareChannel;
import com.s.plugin.share.util.ShareTextBuilder;
import com.sy.framework.SYSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享入口
 * 
 * @see BaseShare
 */
public class SShareWrapper extends BaseShare {
    
    /**
     * 配置的分享列表
     */
    private List<ShareChannel> shares = new ArrayList<>();
    
    @Override
    public void loadShares(Activity activity) {
        super.loadShares(activity);
        // Each call rebuilds the list from scratch, so calling loadShares again does not stack
        // duplicate channels from earlier calls.
        shares.clear();
        // The array is looked up under this plugin's share name; each element must be an object
        // with an integer "socialId".
        JSONArray jsonArray = ConfigManager.getInstance().getJsonArray(getShareName());
        if (null != jsonArray && jsonArray.length() > 0) {
            List<Map<String, String>> configs = getShareConfigs();
            if (null == configs || configs.size() <= 0) {
                return;
            }
            int id;
            JSONObject shareConfig;
            // For each configured element, every table row is compared, and a matching socialId
            // creates that row's class. For example, {"socialId":1,...} matches row "1", and
            // SShareQQ is initialized with that element. Two elements with the same socialId yield
            // two separate channel instances.
            for (int i = 0; i < jsonArray.length(); i++) {
                // A JSON or reflection failure skips only the current array element; later
                // elements are still processed.
                try {
                    shareConfig = jsonArray.getJSONObject(i);
                    for (Map<String, String> config : configs) {
                        id = Integer.parseInt(config.get("socialId"));
                        if (shareConfig.getInt("socialId") == id) {
                            // The class must have an accessible no-argument constructor for
                            // newInstance to succeed.
                            ShareChannel shareChannel = (ShareChannel) Class.forName(config.get("className")).newInstance();
                            // A channel whose init returns false is logged by id and left out of
                            // the list.
                            if (null != shareChannel && shareChannel.init(activity, id, shareConfig)) {
                                shares.add(shareChannel);
                            } else {
                                Logger.e("分享Id:" + id + "初始化失败");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 分享demo支持
            if (isDemoPlatform()) {
                // In demo mode with no configured array, every table class is tried with a null
                // config, and failures are silently ignored so that the other channels still load.
                for (Map<String, String> configs : getShareConfigs()) {
                    String className = configs.get("className");
                    try {
                        int id = Integer.parseInt(configs.get("socialId"));
                        ShareChannel shareChannel = (ShareChannel) Class.forName(className).newInstance();
                        if (null != shareChannel && shareChannel.init(activity, id, null)) {
                            shares.add(shareChannel);
                        }
                    } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {}
                }
            } else {
                // No channels are loaded in this branch, so later doShare calls fail in
                // checkShareConfigured.
                Logger.w("未配置分享参数(未使用分享模块请忽略此警告)");
            }
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Channels receive the intent in load order, which follows the configured array order.
        for (ShareChannel share : shares) {
            share.onNewIntent(intent);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ShareChannel share : shares) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected final void release() {
        // After this, doShare reports "not configured" until loadShares runs again.
        shares.clear();
    }
    
    /**
     * @return 分享配置列表(socialId-className)
     */
    private final List<Map<String, String>> getShareConfigs() {
        // A new list with four rows is built on each call: 0 WeChat, 1 QQ, 2 Sina, 3 Facebook.
        List<Map<String, String>> configs = new ArrayList<Map<String, String>>();
        Map<String, String> config = new HashMap<String, String>();
        config.put("socialId", "0");
        config.put("className", "com.s.plugin.share.wechat.SShareWechat");
        configs.add(config);
        
        config = new HashMap<String, String>();
        config.put("socialId", "1");
        config.put("className", "com.s.plugin.share.qq.SShareQQ");
        configs.add(config);
        
        config = new HashMap<String, String>();
        config.put("socialId", "2");
        config.put("className", "com.s.plugin.share.sina.SShareSina");
        configs.add(config);
        
        config = new HashMap<String, String>();
        config.put("socialId", "3");
        config.put("className", "com.s.plugin.share.facebook.SShareFacebook");
        configs.add(config);
        
        return configs;
    }
    
    /**
     * 按分享类型查找分享实现对象
     */
    private final ShareChannel findShareByType(int type) {
        // Type codes 100/101 map to 0, 102/103 to 1, 104 to 2 and 105 to 3. Any other code stays
        // -1 and returns null. For example, type 103 gives socialId 1, and the first loaded
        // channel whose shareType is 1 is returned.
        int socialId = -1;
        switch (type) {
            case 100:
            case 101:
                socialId = 0;
                break;
                
            case 102:
            case 103:
                socialId = 1;
                break;
                
            case 104:
                socialId = 2;
                break;
                
            case 105:
                socialId = 3;
                break;
        }
        if (-1 != socialId) {
            for (ShareChannel share : shares) {
                // The first match in list order wins if several channels share a shareType.
                if (socialId == share.shareType) {
                    return share;
                }
            }
        }
        return null;
    }
    
    /**
     * 校验分享是否配置
     */
    private final boolean checkShareConfigured() {
        boolean configured = (null != shares && shares.size() > 0);
        if (!configured) {
            // With no channels loaded, the failure goes to the share callback rather than as a toast.
            PluginBridgeManager.getInstance().get(SIShareFinal.class)._callback(SYSDKListener.SHARE_FAILED, ShareTextBuilder.text("未配置分享参数?").build());
        }
        return configured;
    }
    
    /**
     * @return 是否使用demo平台
     */
    private final boolean isDemoPlatform() {
        PlatformPlugin platform = (PlatformPlugin) PluginManager.getInstance().findPlugin(PlatformPlugin.class);
        // The demo check is true only when a PlatformPlugin is registered and its SDK name equals
        // "demo".
        return null != platform && "demo".equals(platform.getSdkName());
    }
    
    @Override
    public final void doShare(Map<String, Object> parameters) {
        super.doShare(parameters);
        // This overload only reports a missing configuration and does not dispatch to any channel
        // here.
        checkShareConfigured();
    }
    
    @Override
    public final void doShare(Map<String, Object> parameters, int type) {
        super.doShare(parameters, type);
        if (checkShareConfigured()) {
            ShareChannel shareChannel = findShareByType(type);
            if (null != shareChannel) {
                shareChannel.doShare(parameters, type);
            } else {
                // Channels are loaded, but none matches this type, so the user gets a toast
                // instead of a share callback.
                CommonUtils.showToast(getShareName(), "不支持或未配置" + type + "的分享");
            }
        }
    }
    
    @Override
    public final void doShare(Map<String, Object> parameters, int[] types) {
        super.doShare(parameters, types);
        // Like the single-parameter overload, this only checks the configuration and reports when
        // it is missing.
        checkShareConfigured();
    }
}
