/*
 * Record store for client events, with its own database file and table, created once per process.
 */
package com.s.core.db;

import android.content.Context;

/**
 * 未发出的客户端事件，下次上报时补发
 */
public final class ClientEventDbHelper extends RecordDbHelper {

    private static ClientEventDbHelper instance;

    private ClientEventDbHelper(Context context) {
        super(context, "s_client_event.db", "client_event");
    }

    public static synchronized ClientEventDbHelper getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the single instance from holding on to an
            // Activity.
            instance = new ClientEventDbHelper(context.getApplicationContext());
        }
        return instance;
    }
}
