/*
 * Base for share plugins. Attaching calls loadShares. A share request without a single type opens
 * a list dialog on the attached Activity, and the picked item goes to doShare with that type,
 * which subclasses override to do the sharing.
 */
package com.s.core.plugin.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.s.core.common.Logger;
import com.s.core.plugin.PluginManager;

import java.util.Map;

/**
 * 分享插件的基类：附着时载入分享渠道，未指定类型时先让玩家选择
 */
public abstract class BaseShare extends SharePlugin {

    /** 分享类型 100 到 105 */
    private static final int[] SHARE_TYPES = {100, 101, 102, 103, 104, 105};
    /**
     * Indexed in step with SHARE_TYPES, so the name of a type is at position type minus 100.
     */
    private static final String[] SHARE_TYPE_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "Facebook"};

    @Override
    protected void attach(Activity activity) {
        loadShares(activity);
    }

    /**
     * 载入配置的分享渠道
     */
    public void loadShares(Activity activity) {
        Logger.i("loadShares");
    }

    /**
     * @return 分享配置所在的初始化参数名
     */
    protected String getShareName() {
        return "share";
    }

    @Override
    public void doShare(Map<String, Object> parameters) {
        // Offers all six types.
        showChooser(parameters, SHARE_TYPES);
    }

    @Override
    public void doShare(Map<String, Object> parameters, int[] types) {
        showChooser(parameters, types);
    }

    @Override
    public void doShare(Map<String, Object> parameters, int type) {
        Logger.i("doShare type:" + type);
    }

    /**
     * 列出分享类型，选中的交给 doShare(parameters, type)
     */
    private void showChooser(final Map<String, Object> parameters, final int[] types) {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // Example: type 102 gives index 2, the third name. Type 99 gives -1 and type 110 gives
            // 10; both are out of range, so the number itself is shown.
            int index = types[i] - SHARE_TYPES[0];
            names[i] = index >= 0 && index < SHARE_TYPE_NAMES.length ? SHARE_TYPE_NAMES[index] : String.valueOf(types[i]);
        }
        new AlertDialog.Builder(PluginManager.getInstance().getActivity())
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the picked row, so types[which] is the type shown in that row.
                        doShare(parameters, types[which]);
                    }
                })
                .show();
    }
}
