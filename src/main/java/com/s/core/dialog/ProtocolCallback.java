package com.s.core.dialog;

/**
 * 协议弹框的选择结果
 */
public interface ProtocolCallback {

    /**
     * @param isAgree true 同意，false 拒绝
     */
    void ChosenResult(boolean isAgree);
}
