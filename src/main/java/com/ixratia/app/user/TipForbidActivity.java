/*
 * Screen that shows a message handed in through start, falling back to a default string when the
 * message is missing or empty. The confirm button closes the screen; other clicks go to the base
 * class.
 */
package com.ixratia.app.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.lib.base.BaseSimpleActivity;

/**
 * 账号被封禁: 显示服务器给出的说明
 */
public class TipForbidActivity extends BaseSimpleActivity {

    private static final String KEY_MSG = "key_msg";

    public static void start(Context context, String msg) {
        Intent intent = new Intent(context, TipForbidActivity.class);
        intent.putExtra(KEY_MSG, msg);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tip_forbid;
    }

    @Override
    protected void initPage() {
        // A missing extra comes back as null, which TextUtils.isEmpty treats the same as an empty
        // string.
        String msg = getIntent().getStringExtra(KEY_MSG);
        ((TextView) findViewById(R.id.tip_message)).setText(TextUtils.isEmpty(msg) ? getString(R.string.lgn_forbid_default) : msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tip_confirm) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
