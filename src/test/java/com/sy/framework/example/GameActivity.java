/*
 * onCreate inits the SDK with fixed game parameters and registers this activity as the platform
 * and share listener. onCallBack appends each result to results, which the tests read, and starts
 * login on INIT_SUCCESS. Each lifecycle method calls super and then the matching SPluginWrapper
 * method.
 */
package com.sy.framework.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's part, as in the README: init the SDK, listen, forward the lifecycle, log in after init.
 */
public class GameActivity extends Activity implements SYSDKListener {

    /** Every result the SDK sent, in order. */
    public final List<Map.Entry<Integer, Map<String, String>>> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        params.put("gameName", "Demo Game");
        params.put("shortName", "demo");
        params.put("orientation", "0");
        // Two share channels, configured by socialId 0 and 1.
        params.put("share", "[{\"socialId\":0},{\"socialId\":1}]");
        SYSDK.getInstance().setDebug(true);
        SYSDK.getInstance().init(this, params);
        // Registering after init loses nothing: results sent while no listener is set are held and
        // delivered in order once one is set, as SYSDKTest checks.
        SYSDKPlatform.getInstance().setListener(this);
        SYSDKShare.getInstance().setListener(this);
    }

    @Override
    public void onCallBack(int code, Map<String, String> params) {
        // Recorded before reacting, so the INIT_SUCCESS entry comes before anything that the login
        // it starts reports.
        results.add(new SimpleEntry<>(code, params));
        if (code == INIT_SUCCESS) {
            // Login is requested only after init succeeds; a login asked for earlier brings the
            // init dialog back.
            SYSDKPlatform.getInstance().doLogin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SPluginWrapper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SPluginWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SPluginWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SPluginWrapper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPluginWrapper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SPluginWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that plugins which start activities for a result receive the reply.
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
