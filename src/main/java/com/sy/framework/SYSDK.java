/*
 * Public SDK entry point, kept as a lazily created singleton. The constructor sets up
 * PluginManager, and init stores the activity, pushes parameters into ConfigManager and attaches
 * plugins. Most setters only write to ConfigManager. Network reporting sends stored diagnosis
 * records whose host appears in a request URL, then runs a fresh diagnosis whose result is saved
 * and reported. The protocol dialogs keep a consent flag in SharedPreferences: agreeing stores it
 * and calls the listener, refusing exits the process. The context field is set only by init, so
 * the reporting methods and the dialog fallback depend on init having run.
 */
package com.sy.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.s.diagnosis.network.NetDiagnoListener;
import com.s.diagnosis.network.NetDiagnoTask;
import com.s.core.report.NetworkReporter;
import com.s.core.common.CommonUtils;
import com.s.core.common.ConfigManager;
import com.s.core.common.Logger;
import com.s.core.common.SdkInfo;
import com.s.core.model.InitParams;
import com.s.core.model.NetworkInfo;
import com.s.core.db.ClientEventDbHelper;
import com.s.core.db.NetworkDbHelper;
import com.s.core.dialog.ProtocolCallback;
import com.s.core.dialog.ProtocolDialog;
import com.s.core.dialog.ProtocolDialogNew;
import com.s.core.plugin.PluginManager;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.util.List;
import java.util.Map;

/**
 * @see PluginManager
 * @see ConfigManager
 */
public final class SYSDK {
    
    /**
     * Holds the activity passed to init; it stays null until then and is used by the database
     * helpers, the reporters and the dialog fallback.
     */
    private Context context;
    
    /**
     * Runs once, on the first getInstance call: PluginManager is set up before the platform and
     * share singletons are created.
     */
    private SYSDK() {
        // 初始化插件管理器
        PluginManager.getInstance().setup();
        // 通过各种单例来实例化对象.
        SYSDKPlatform.getInstance();
        SYSDKShare.getInstance();
    }
    
    /**
     * @return SYSDK实例
     */
    public static final SYSDK getInstance() {
        // The instance is created on first use; later calls return the same object.
        if (null == sInstance) {
            sInstance = new SYSDK();
        }
        return sInstance;
    }
    
    /**
     * SDK初始化接口
     * 
     * @param activity
     * @param parameters 必要的
     */
    public final void init(Activity activity, Map<String, String> parameters) {
        // The context is assigned before the null check, so even a call that throws replaces the
        // stored context.
        this.context = activity;
        if (null == parameters) {
            // With null parameters, neither ConfigManager nor PluginManager is touched.
            throw new RuntimeException("初始化参数为空");
        }
        ConfigManager.getInstance().setInitParams(new InitParams(parameters));
        // Plugins are attached only after the init parameters are already stored in ConfigManager.
        PluginManager.getInstance().attach(activity);
    }
    
    /**
     * 释放
     * 
     * @see PluginManager
     */
    public final void release() {
        PluginManager.getInstance().release();
    }
    
    /**
     * 设置是否调试
     * 
     * @see ConfigManager
     */
    public final void setDebug(boolean debug) {
        ConfigManager.getInstance().setDebug(debug);
    }
    
    /**
     * @return SDK版本号.
     */
    public final String getSDKVersion() {
        return SdkInfo.getSDKVersion();
    }
    
    /**
     * 此方法已经过期,不建议使用
     * 
     * @see ConfigManager
     */
    @Deprecated
    public final void setCertificateColor(int color) {
        ConfigManager.getInstance().setCertificateColor(color);
        // Stores the certificate color and also applies it as the dialog main color.
        this.setDialogMainColor(color);
    }
    
    /**
     * 设置主要颜色
     * 
     * @see ConfigManager
     */
    public final void setDialogMainColor(int color) {
        ConfigManager.getInstance().setDialogMainColor(color);
    }

    public void setApiURL(String url) {
        ConfigManager.getInstance().setApiURL(url);
    }

    public void setSpareURLs(String[] apiURLs){
        ConfigManager.getInstance().setSpareURLs(apiURLs);
    }

    public void setOverseas(boolean isOverseas) {
        ConfigManager.getInstance().setOverseas(isOverseas);
    }

    public void reportNetworkData(final String requestURL) {

        // The whole report is skipped for an empty URL or when reporting is disabled in
        // ConfigManager.
        if (!TextUtils.isEmpty(requestURL) && ConfigManager.getInstance().isReportEnabled()) {

            try {
                // Each stored record string is parsed into a NetworkInfo, and it is reported when
                // its host is a substring of requestURL. For example, with stored hosts "a.x" and
                // "b.x" and a URL containing only "a.x", one report is sent.
                List<String> list = NetworkDbHelper.getInstance(context).getRecordList();
                if (list != null && !list.isEmpty()) {
                    for (String url : list) {
                        NetworkInfo info = new NetworkInfo(url);
                        if (requestURL.contains(info.host)) {
                            NetworkReporter.report(context, info);
                        }
                    }
                }
            } catch (Exception e) {
                // Database errors are only logged; the fresh diagnosis below still runs.
                Logger.e("SNetworkDBHelper调用出错");
                e.printStackTrace();
            }

            // Starts a new diagnosis for this URL's host; its result is saved and reported from
            // the finish callback.
            getNetworkInfoAndReport(requestURL);
        }
    }

    public void reportClientEvent(String tag, String event){
        try {
            // Every stored client event is reported whatever the tag.
            List<String> clientEvents = ClientEventDbHelper.getInstance(context).getRecordList();
            boolean isLuaSended = false;
            if (clientEvents != null && clientEvents.size() > 0) {
                for (String s : clientEvents) {
                    // Only for the "gameLuaError" tag is the given event compared with the stored
                    // ones, so an event already stored is not sent twice. For other tags the given
                    // event is not sent here.
                    if (tag.equals("gameLuaError") && s.equals(event)){
                        isLuaSended = true;
                    }
                    NetworkReporter.report(context,s);
                }
            }
            if (tag.equals("gameLuaError") && !isLuaSended){
                NetworkReporter.report(context, event);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getNetworkInfoAndReport(final String requestURL) {

        if (TextUtils.isEmpty(requestURL)) return;

        try {
            // The diagnosis targets only the host part of the URL, not the full request URL.
            NetDiagnoTask netDiagnoTask = new NetDiagnoTask(context, CommonUtils.getHost(requestURL), new NetDiagnoListener() {
                @Override
                public void OnNetDiagnoUpdated(String log) {
                }

                @Override
                public void OnNetDiagnoFinished(NetworkInfo info) {
                    // Results with an empty host are not saved, but the stored records are still
                    // read and reported below.
                    if (!TextUtils.isEmpty(info.host)) {
                        NetworkDbHelper.getInstance(context).saveInfo(info);
                    }

                    if (requestURL != null) {
                        // The list is re-read after saving, so the new record and any older
                        // matching ones are all reported, including records also sent by
                        // reportNetworkData.
                        List<String> list = NetworkDbHelper.getInstance(context).getRecordList();
                        if (list != null && list.size() > 0) {
                            for (String url : list) {
                                NetworkInfo i = new NetworkInfo(url);
                                if (requestURL.contains(i.host)) {
                                    NetworkReporter.report(context, i);
                                }
                            }
                        }
                    }
                }
            });
            netDiagnoTask.setVerbose(false);
            // Started with an empty argument array.
            netDiagnoTask.start(new String[0]);
        } catch (Exception e) {
            Logger.e("LDNetDiagnoService调用出错");
            e.printStackTrace();
        }
    }

    public void setProtocols(String privacyUrl, String userUrl) {
        ConfigManager.getInstance().setPrivacyUrl(privacyUrl);
        ConfigManager.getInstance().setUserUrl(userUrl);
    }
    
    /**
     * s协议弹框
     * 显示用户协议和隐私政策
     * @param protocolListener s协议同意回调
     *                 用户点击同意后回调
     */
    public void showProtocolDialog(Context context, SProtocolListener protocolListener){
        // A null context falls back to the activity stored by init.
        if (context == null)
            context = this.context;

        final Context mContext = context;
        // Only a stored value of 1 under "is_agreed" in "s_sdk_data" counts as agreement.
        boolean isAgreed = isAgreedProtocols(mContext);
        if (!isAgreed){
            // If either protocol URL is missing, no dialog is shown and the listener is not
            // called.
            if (TextUtils.isEmpty(ConfigManager.getInstance().getPrivacyUrl()) || TextUtils.isEmpty(ConfigManager.getInstance().getUserUrl())){
                return;
            }

            ProtocolDialog dialog = new ProtocolDialog(mContext, ConfigManager.getInstance().getPrivacyUrl(), ConfigManager.getInstance().getUserUrl(), new ProtocolCallback() {
                @Override
                public void ChosenResult(boolean isAgree) {
                    if (isAgree){
                        Logger.i("同意协议");
                        try {
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("s_sdk_data", Context.MODE_PRIVATE).edit();
                            editor.putInt("is_agreed", 1);
                            // commit writes synchronously, so the flag is saved before the
                            // listener runs.
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (protocolListener != null){
                            protocolListener.onAccepted();
                        }

                    } else {
                        Logger.i("拒绝协议");
                        // Refusing the protocols ends the whole process with status 0.
                        System.exit(0);
                    }
                }
            });

            dialog.show();
        } else {
            Logger.i("agreed");
            // Already agreed: the listener is called at once, without a dialog.
            if (protocolListener != null){
                protocolListener.onAccepted();
            }
        }
    }

    /**
     * s协议弹框
     * 隐私政策和用户协议
     * @param protocolListener s协议同意回调
     *                 用户同意后回调
     */
    public void showProtocolDialogNew(Context context, SProtocolListener protocolListener){
        if (context == null)
            context = this.context;

        final Context mContext = context;
        boolean isAgreed = isAgreedProtocols(mContext);
        if (!isAgreed){
            if (TextUtils.isEmpty(ConfigManager.getInstance().getPrivacyUrl()) || TextUtils.isEmpty(ConfigManager.getInstance().getUserUrl())){
                return;
            }
            // Unlike ProtocolDialog, this constructor takes the user URL before the privacy URL,
            // plus the dialog and text colors from ConfigManager.
            ProtocolDialogNew dialog = new
                    ProtocolDialogNew(
                    mContext
                    , ConfigManager.getInstance().getUserUrl()
                    , ConfigManager.getInstance().getPrivacyUrl()
                    ,ConfigManager.getInstance().getDialogColor()
                    ,ConfigManager.getInstance().getDialogTextColor()
                    , new ProtocolCallback() {
                @Override
                public void ChosenResult(boolean isAgree) {
                    if (isAgree){
                        Logger.i("同意协议");
                        try {
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("s_sdk_data", Context.MODE_PRIVATE).edit();
                            editor.putInt("is_agreed", 1);
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (protocolListener != null){
                            protocolListener.onAccepted();
                        }

                    } else {
                        Logger.i("拒绝协议");
                        System.exit(0);
                    }
                }
            });

            dialog.show();
        } else {
            Logger.i("agreed");
            if (protocolListener != null){
                protocolListener.onAccepted();
            }
        }
    }

    /**
     * Any exception while reading preferences is treated as "not agreed".
     */
    private boolean isAgreedProtocols(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("s_sdk_data", Context.MODE_PRIVATE);
            int isAgreed = sharedPreferences.getInt("is_agreed", 0);
            if (1 == isAgreed) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 单例
     */
    private static SYSDK sInstance;
    
    /**
     * 网络请求超时
     */
    public static final int NETWORK_REQUEST_TIMEOUT = -1;
    /**
     * 网络请求成功
     */
    public static final int NETWORK_REQUEST_SUCCESS = 0;

    /**
     * 网络信息获取成功
     */
    public static final  int NETWORK_INFO_GET_SUCCESS = 1;
    /**
     * 网络信息获取失败
     */
    public static final  int NETWORK_INFO_GET_FAILURE = 2;
}
