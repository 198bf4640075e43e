/*
 * Record store for network diagnosis results, holding one JSON text per row and created once per
 * process.
 */
package com.s.core.db;

import android.content.Context;

import com.s.core.model.NetworkInfo;

/**
 * 待上报的网络诊断记录
 */
public final class NetworkDbHelper extends RecordDbHelper {

    private static NetworkDbHelper instance;

    private NetworkDbHelper(Context context) {
        super(context, "s_network.db", "network_info");
    }

    public static synchronized NetworkDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void saveInfo(NetworkInfo info) {
        // Stores the toJson text, which NetworkReporter later matches exactly when it checks for
        // and deletes the row.
        save(info.toJson());
    }
}
