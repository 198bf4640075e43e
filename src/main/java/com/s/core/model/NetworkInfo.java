/*
 * Holds one diagnosis result and converts it to and from a JSON text record, which is the form
 * NetworkDbHelper stores and NetworkReporter posts. One constructor takes a fresh result and
 * stamps the current time; the other reads a stored record back.
 */
package com.s.core.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次网络诊断的结果：主机、解析出的地址、解析耗时、状态与诊断时间
 */
public final class NetworkInfo {

    public String host;
    /** 主机解析出的地址 */
    public List<String> addresses = new ArrayList<String>();
    /** 解析耗时(ms) */
    public long dnsTime;
    /** SYSDK.NETWORK_INFO_GET_SUCCESS 或 NETWORK_INFO_GET_FAILURE */
    public int status;
    /** 诊断时间(ms) */
    public long time;

    /**
     * 诊断结果，时间取当前时间
     */
    public NetworkInfo(String host, List<String> addresses, long dnsTime, int status) {
        this.host = host;
        // Keeps the caller's list itself, not a copy.
        this.addresses = addresses;
        this.dnsTime = dnsTime;
        this.status = status;
        this.time = System.currentTimeMillis();
    }

    /**
     * 读回 toJson 写出的记录
     */
    public NetworkInfo(String record) {
        try {
            JSONObject json = new JSONObject(record);
            // In org.json, putting a null host drops the key, so a record without host reads back
            // as null here.
            host = json.optString("host", null);
            JSONArray array = json.getJSONArray("addresses");
            for (int i = 0; i < array.length(); i++) {
                addresses.add(array.getString(i));
            }
            dnsTime = json.getLong("dnsTime");
            status = json.getInt("status");
            time = json.getLong("time");
        } catch (JSONException e) {
            // Any missing or mistyped field, such as an absent addresses array, rejects the whole
            // record.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return 记录(JSON)，读回后再写出的文本不变
     */
    public String toJson() {
        try {
            return new JSONObject()
                    .put("host", host)
                    .put("addresses", new JSONArray(addresses))
                    .put("dnsTime", dnsTime)
                    .put("status", status)
                    .put("time", time)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
