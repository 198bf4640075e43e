/*
 * Shows the same protocol dialog, then recolors both buttons with the given background and text
 * colors.
 */
package com.s.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * 新样式的协议弹框：按钮用弹框主色，文字用弹框文字颜色
 */
public class ProtocolDialogNew extends ProtocolDialog {

    private final int dialogColor;
    private final int dialogTextColor;

    /**
     * Takes userUrl before privacyUrl, then passes them to super in its privacyUrl, userUrl order.
     */
    public ProtocolDialogNew(Context context, String userUrl, String privacyUrl, int dialogColor, int dialogTextColor,
                             ProtocolCallback callback) {
        super(context, privacyUrl, userUrl, callback);
        this.dialogColor = dialogColor;
        this.dialogTextColor = dialogTextColor;
    }

    @Override
    public void show() {
        // The buttons exist only after the dialog is shown, so super.show() must come first.
        super.show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            button.setBackgroundColor(dialogColor);
            button.setTextColor(dialogTextColor);
        }
    }
}
