/*
 * Immutable pair of a callback code and its parameters; the map is stored as passed, not copied.
 */
package com.s.core.callback;

import java.util.Map;

/**
 * 尚未送达的回调
 */
public final class CallbackEntry {

    public final int code;
    public final Map<String, String> params;

    public CallbackEntry(int code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }
}
