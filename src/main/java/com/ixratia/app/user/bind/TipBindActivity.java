/*
 * Shows a prompt asking a signed-in user to bind a phone number, with a force flag carried in the
 * intent extras and read back through isForce(). When forced, the skip button is hidden and the
 * back key is ignored. The bind button opens BindActivity and closes this page.
 */
package com.ixratia.app.user.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixratia.app.R;
import com.ixratia.lib.base.BaseSimpleActivity;

/**
 * 登录的账号还没有手机号: 提示去绑定; 强制时不能跳过
 */
public class TipBindActivity extends BaseSimpleActivity {

    private static final String KEY_FORCE = "key_force";

    public static void start(Context context, boolean force) {
        Intent intent = new Intent(context, TipBindActivity.class);
        intent.putExtra(KEY_FORCE, force);
        // Starting an activity from a non-Activity context needs a new task, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tip_bind;
    }

    @Override
    protected void initPage() {
        findViewById(R.id.tip_skip).setVisibility(isForce() ? View.GONE : View.VISIBLE);
    }

    private boolean isForce() {
        return getIntent().getBooleanExtra(KEY_FORCE, false);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while forced; a missing extra defaults to false, so back works
        // normally.
        if (!isForce()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tip_bind) {
            BindActivity.start(this);
            // Finishing right after starting BindActivity keeps this prompt from reappearing when
            // the user returns from binding.
            finish();
        } else if (id == R.id.tip_skip) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
