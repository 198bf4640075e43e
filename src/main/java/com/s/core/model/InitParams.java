/*
 * Wraps the game's raw parameter map, keeping the map for key lookups and reading name, short name
 * and orientation from it.
 */
package com.s.core.model;

import java.util.Map;

/**
 * 游戏传入的初始化参数
 */
public final class InitParams {

    /** 横屏 */
    public static final int ORIENTATION_LANDSCAPE = 0;
    /** 竖屏 */
    public static final int ORIENTATION_PORTRAIT = 1;

    public final Map<String, String> params;
    public final String gameName;
    public final String shortName;
    public final int orientation;

    public InitParams(Map<String, String> params) {
        this.params = params;
        this.gameName = params.get("gameName");
        this.shortName = params.get("shortName");
        // Only the exact text "1" gives portrait; a missing value, "0" or any other text gives
        // landscape.
        this.orientation = "1".equals(params.get("orientation")) ? ORIENTATION_PORTRAIT : ORIENTATION_LANDSCAPE;
    }
}
