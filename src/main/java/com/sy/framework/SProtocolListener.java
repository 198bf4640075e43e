/*
 * Listener that the protocol dialog calls once the user has agreed.
 */
package com.sy.framework;

/**
 * 协议同意回调
 */
public interface SProtocolListener {

    void onAccepted();
}
