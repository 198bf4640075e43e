/*
 * Exposes the SDK's fixed version string through one static getter.
 */
package com.s.core.common;

/**
 * SDK 版本信息
 */
public final class SdkInfo {

    private static final String SDK_VERSION = "1.0.0";

    private SdkInfo() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
