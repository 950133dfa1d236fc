/*
 * Loading dialog in the Transparent style using the dialog_progress layout. Outside taps do not
 * dismiss it, and its message line hides when the text is empty.
 */
package com.ixratia.login.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;

/**
 * 加载中对话框: 转圈和一行可选的文字
 */
public class KRProgressDialog extends Dialog {
    /**
     * Kept so that show can check whether an Activity host is finishing.
     */
    private final Context host;
    private final TextView messageView;

    public KRProgressDialog(Context context) {
        super(context, R.style.Transparent);
        host = context;
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.progress_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message sets GONE, so the line takes no space.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    @Override
    public void show() {
        // Skips showing while the host activity is finishing; a host that is not an Activity
        // always shows.
        if (host instanceof Activity && ((Activity) host).isFinishing()) return;
        super.show();
    }
}
