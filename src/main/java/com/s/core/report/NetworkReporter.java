/*
 * Sends text records to the configured reporting addresses on one background thread and keeps the
 * matching record store in step: a sent record is deleted, and a failed event is stored for a
 * later try. Diagnosis records come from NetworkDbHelper and events from ClientEventDbHelper. One
 * thread runs every send in submission order, so each task sees the deletes and saves made by the
 * tasks before it.
 */
package com.s.core.report;

import android.content.Context;

import com.s.core.common.ConfigManager;
import com.s.core.common.Logger;
import com.s.core.db.ClientEventDbHelper;
import com.s.core.db.NetworkDbHelper;
import com.s.core.db.RecordDbHelper;
import com.s.core.model.NetworkInfo;
import com.sy.framework.SYSDK;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报网络诊断记录和客户端事件：单线程依次发送，主地址失败时依次试备用地址
 */
public final class NetworkReporter {

    private static final int TIMEOUT_MS = 3000;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private NetworkReporter() {
    }

    /**
     * 上报库中的诊断记录，成功后从库中删除；轮到发送时已不在库中的不发
     */
    public static void report(Context context, NetworkInfo info) {
        send(NetworkDbHelper.getInstance(context), info.toJson(), false);
    }

    /**
     * 上报事件，成功后从库中删除，失败时存库待下次补发
     */
    public static void report(Context context, String event) {
        send(ClientEventDbHelper.getInstance(context), event, true);
    }

    /**
     * 调用时已在库中、轮到发送时已不在的记录已被先前的上报发出，跳过。诊断记录都是从库中
     * 列出的(各带时间，不会重复)，视为在库中，以免列出后、report 前被发出删除而重发
     */
    private static void send(final RecordDbHelper db, final String record, final boolean event) {
        // Example: a new event gives stored false and is always posted. An event already in the
        // store gives stored true and is skipped if an earlier task has deleted it in the
        // meantime.
        final boolean stored = !event || db.contains(record);
        EXECUTOR.execute(() -> {
            if (stored && !db.contains(record)) {
                return;
            }
            if (post(record) == SYSDK.NETWORK_REQUEST_SUCCESS) {
                db.delete(record);
            } else if (event && !db.contains(record)) {
                db.save(record);
            }
        });
    }

    /**
     * @return 主地址或某个备用地址返回2xx时 NETWORK_REQUEST_SUCCESS，否则 NETWORK_REQUEST_TIMEOUT
     */
    private static int post(String body) {
        List<String> urls = new ArrayList<String>();
        // apiURL is tried first, then each spare in array order, and the first 2xx answer ends the
        // loop.
        urls.add(ConfigManager.getInstance().getApiURL());
        String[] spare = ConfigManager.getInstance().getSpareURLs();
        if (spare != null) {
            urls.addAll(Arrays.asList(spare));
        }
        for (String url : urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each have a 3000 ms limit, so one dead address can hold the
                // thread for several seconds before the next address is tried.
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Only codes 200 to 299 count as success; 301 or 500 fall through to the next
                // address.
                if (code >= 200 && code < 300) {
                    Logger.i("上报成功: " + url);
                    return SYSDK.NETWORK_REQUEST_SUCCESS;
                }
                Logger.w("上报失败: " + url + " " + code);
            } catch (Exception e) {
                Logger.w("上报失败: " + url + " " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // Every failure, whether an HTTP error or an exception, is reported with this one code.
        return SYSDK.NETWORK_REQUEST_TIMEOUT;
    }
}
