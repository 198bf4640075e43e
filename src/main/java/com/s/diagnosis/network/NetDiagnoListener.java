package com.s.diagnosis.network;

import com.s.core.model.NetworkInfo;

/**
 * 网络诊断回调，在诊断线程上调用
 */
public interface NetDiagnoListener {

    /**
     * 诊断步骤日志，仅 verbose 时
     */
    void OnNetDiagnoUpdated(String log);

    /**
     * 诊断结束
     */
    void OnNetDiagnoFinished(NetworkInfo info);
}
