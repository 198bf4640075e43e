/*
 * Shows a dialog that cannot be cancelled, whose message links the user agreement and privacy
 * policy names to their addresses, and reports the player's choice through ProtocolCallback. The
 * dialog field is set only once show() has run, and subclasses use that field to restyle the
 * buttons.
 */
package com.s.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * 用户协议和隐私政策弹框：不可取消，协议名为打开其地址的链接
 */
public class ProtocolDialog {

    private final Context context;
    private final String privacyUrl;
    private final String userUrl;
    private final ProtocolCallback callback;

    /**
     * Null until show() runs; afterwards it holds the shown AlertDialog.
     */
    protected AlertDialog dialog;

    public ProtocolDialog(Context context, String privacyUrl, String userUrl, ProtocolCallback callback) {
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.userUrl = userUrl;
        this.callback = callback;
    }

    public void show() {
        SpannableStringBuilder text = new SpannableStringBuilder("请阅读并同意");
        appendLink(text, "《用户协议》", userUrl);
        text.append("和");
        appendLink(text, "《隐私政策》", privacyUrl);
        text.append("，同意后方可进入游戏。");
        TextView message = new TextView(context);
        message.setText(text);
        // Without LinkMovementMethod the URLSpans are drawn, but tapping them does nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // Padding values are pixels, not dp.
        message.setPadding(48, 32, 48, 0);
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through the
        // two buttons, each of which calls the callback once.
        dialog = new AlertDialog.Builder(context)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.ChosenResult(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.ChosenResult(false);
                    }
                })
                .show();
    }

    private static void appendLink(SpannableStringBuilder text, String name, String url) {
        // Example: after the six-character prefix, start is 6 and the span covers 6 to 12.
        // EXCLUSIVE_EXCLUSIVE keeps text appended afterwards out of the link.
        int start = text.length();
        text.append(name);
        text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
