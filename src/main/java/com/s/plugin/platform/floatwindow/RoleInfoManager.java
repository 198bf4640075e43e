/*
 * Keeps one shared button over an activity's decor view and passes each click on to a
 * switch-account callback. attach builds the button for a new activity, or reuses it for the same
 * activity, and then rebinds the callback. setLocation and setHidden store their setting and
 * reapply it. update turns the stored corner and hidden flag into layout gravity and visibility.
 * It does nothing before the first attach, so settings made earlier take effect once attach runs.
 */
package com.s.plugin.platform.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 悬浮按钮：Activity 上的一个小按钮，点击切换账号
 */
public final class RoleInfoManager {

    /** 左上 */
    public static final int LOCATION_LEFT_TOP = 0;
    /** 右上 */
    public static final int LOCATION_RIGHT_TOP = 1;
    /** 左下 */
    public static final int LOCATION_LEFT_BOTTOM = 2;
    /** 右下 */
    public static final int LOCATION_RIGHT_BOTTOM = 3;

    /**
     * Created by the first getInstance call and then held in a static field, so location and
     * hidden carry over from one activity to the next.
     */
    private static RoleInfoManager instance;

    private Button button;
    private int location = LOCATION_LEFT_TOP;
    private boolean hidden;

    private RoleInfoManager() {
    }

    public static RoleInfoManager getInstance() {
        if (instance == null) {
            instance = new RoleInfoManager();
        }
        return instance;
    }

    /**
     * 在 Activity 上显示悬浮按钮(每个 Activity 一个)
     */
    public void attach(Activity activity, final RoleInfoCallback callback) {
        // A new button is built only when none exists yet or the current one belongs to another
        // activity; a second attach to the same activity reuses the button.
        if (button == null || button.getContext() != activity) {
            button = new Button(activity);
            button.setText("账号");
            button.setTextColor(Color.WHITE);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFA85C00));
            background.addState(new int[0], new ColorDrawable(0xFFFF8C00));
            button.setBackground(background);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Rebound on every attach, so a reused button calls the latest callback.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSwitchAccount();
            }
        });
        update();
    }

    /**
     * @param location LOCATION_* 之一
     */
    public void setLocation(int location) {
        this.location = location;
        update();
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        update();
    }

    private void update() {
        if (button == null) {
            return;
        }
        // The cast works because attach adds the button with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        switch (location) {
            case LOCATION_RIGHT_TOP:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case LOCATION_LEFT_BOTTOM:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case LOCATION_RIGHT_BOTTOM:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            // Covers LOCATION_LEFT_TOP and any value out of range; for example, 7 puts the button
            // at the top left.
            default:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
        }
        button.setLayoutParams(params);
        button.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
