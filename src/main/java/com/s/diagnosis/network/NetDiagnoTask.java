/*
 * Resolves one host on a new thread, times the lookup, and hands the result to the listener as a
 * NetworkInfo on that thread. Step logs reach the listener only if verbose is set before start.
 */
package com.s.diagnosis.network;

import android.content.Context;

import com.s.core.model.NetworkInfo;
import com.sy.framework.SYSDK;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络诊断：在后台线程解析主机并计时
 */
public final class NetDiagnoTask {

    private final String host;
    private final NetDiagnoListener listener;
    private boolean verbose;

    public NetDiagnoTask(Context context, String host, NetDiagnoListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * @param verbose 是否回调步骤日志
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void start(String... params) {
        // Each call starts a separate thread that runs one diagnosis.
        new Thread(this::diagnose, "NetDiagnoTask").start();
    }

    private void diagnose() {
        log("开始解析: " + host);
        List<String> addresses = new ArrayList<String>();
        int status = SYSDK.NETWORK_INFO_GET_SUCCESS;
        long begin = System.nanoTime();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.add(address.getHostAddress());
            }
        } catch (Exception e) {
            // On failure the listener still receives a result, with this status and an empty
            // address list.
            status = SYSDK.NETWORK_INFO_GET_FAILURE;
            log("解析失败: " + e);
        }
        // Nanoseconds become whole milliseconds, truncated: 12,700,000 ns gives 12 ms.
        long dnsTime = (System.nanoTime() - begin) / 1000000;
        log("解析结果: " + addresses + " " + dnsTime + "ms");
        listener.OnNetDiagnoFinished(new NetworkInfo(host, addresses, dnsTime, status));
    }

    private void log(String line) {
        if (verbose) {
            listener.OnNetDiagnoUpdated(line);
        }
    }
}
